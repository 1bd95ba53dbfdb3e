/*
 * Wraps an SSH transport component and relays each of its events, including host key, key
 * exchange, authentication, channel, cipher, directory and SFTP listing, debug and banner events,
 * to an optional SshTransportListener. The constructor registers this wrapper as the component's
 * event sink and sets defaults before any use: disabled, password and public-key authentication,
 * timeout 60, port 22, empty host and user, and fixed compression and encryption lists. Apart from
 * config, which rethrows ParseException unchecked, the class only forwards: each callback passes
 * its arguments through unchanged and does nothing when no listener is set.
 */
package FennoTia;

public class SshTransportWrapper implements SshTransportEvents {
    /**
     * Created in the constructor; after that only config reads it.
     */
    private SshTransportComponent session = null;
    /**
     * Null is allowed and turns every callback into a no-op.
     */
    private SshTransportListener listener = null;

    public SshTransportWrapper() {
        this(null);
    }

    public SshTransportWrapper(SshTransportListener listener) {
        this(listener, null);
    }

    public SshTransportWrapper(SshTransportListener listener, Object owner) {
        this.listener = listener;
        try {
            // The owner falls back to this wrapper when the caller passes none.
            session = new SshTransportComponent(this, owner != null ? owner : this);
            // initialized is true only while the defaults below are applied and is cleared right
            // after.
            session.initialized = true;
            session.setEnabled(false);
            // Lists are given as single comma-separated strings in the order written.
            session.setAuthMethods("password,publickey");
            session.setTimeout(60);
            session.setHost("");
            // Port 22 is the standard SSH port; host and user start empty.
            session.setPort(22);
            session.setUser("");
            session.setCompressionAlgorithms("none,zlib");
            session.setEncryptionAlgorithms("aes256-ctr,aes192-ctr,aes128-ctr,3des-ctr,aes256-gcm@openssh.com,aes128-gcm@openssh.com,chacha20-poly1305@openssh.com");
        }
        catch (ParseException e) { 
        }
        session.initialized = false;
    }

    public String config(String setting) {
        try {
            // Looks up a named setting on the component; a parse failure surfaces as
            // RuntimeParseException.
            return session.getConfigProperty(setting);
        }
        catch (ParseException e) {
            throw new RuntimeParseException(e);
        }
    }

    @Override
    public void onHostKey(String host, int port, String keyType, int[] result, String[] names,
            String[] values, String[] details) {
        // Arrays are passed by reference, so whatever the listener writes into result, names,
        // values or details is visible to the component after this returns.
        if (listener != null) {
            listener.onHostKey(host, port, keyType, result, names, values, details);
        }
    }

    @Override
    public void onKexState(String algorithm, int bits, boolean[] canceled) {
        // canceled is shared with the component, so a listener can flag cancellation through it.
        if (listener != null) {
            listener.onKexState(algorithm, bits, canceled);
        }
    }

    @Override
    public void onChannelOpen(String channelType, String command, String workingDirectory, int getStdError,
            long stdErrorLength, String stdOutFileName, String stdInFileName, int executionTime, long connectTimeout,
            long nominalBytesPerSecond, long minimumBytesPerSecond, int tcpKeepAliveTimeout, int bufferSize,
            String bindAddress, boolean useFlowControl, int[] openParameters) {
        // Sixteen arguments are forwarded by position; several neighbouring ints and longs mean a
        // swapped pair would still compile, so both signatures must stay in step.
        if (listener != null) {
            listener.onChannelOpen(channelType, command, workingDirectory, getStdError, stdErrorLength, stdOutFileName,
                    stdInFileName, executionTime, connectTimeout, nominalBytesPerSecond, minimumBytesPerSecond,
                    tcpKeepAliveTimeout, bufferSize, bindAddress, useFlowControl, openParameters);
        }
    }

    @Override
    public void onAuthResult(String username, String canContinueWith, String hint, boolean usernameAccept,
            int[] authResult) {
        if (listener != null) {
            // authResult is passed through as the same array, so listener writes reach the
            // component.
            listener.onAuthResult(username, canContinueWith, hint, usernameAccept, authResult);
        }
    }

    @Override
    public void onAuthRequest(String passwordsPrompt, String kbdInteractive, String publicKey,
            boolean keepStateOnPacketReceived, int[] authRequest) {
        if (listener != null) {
            // authRequest is shared the same way as the other out-arrays.
            listener.onAuthRequest(passwordsPrompt, kbdInteractive, publicKey, keepStateOnPacketReceived, authRequest);
        }
    }

    @Override
    public void onCipherInfo(String selectedLeft, int selectedRight, String selectedMacKeySize) {
        if (listener != null) {
            listener.onCipherInfo(selectedLeft, selectedRight, selectedMacKeySize);
        }
    }

    @Override
    public void onMacInfo(String incoming, int sizeInBits, String outgoing) {
        if (listener != null) {
            listener.onMacInfo(incoming, sizeInBits, outgoing);
        }
    }

    @Override
    public void onKeyInfo(String typeName, String fingerprint, String privateSize, String publicSize, int[] status) {
        if (listener != null) {
            listener.onKeyInfo(typeName, fingerprint, privateSize, publicSize, status);
        }
    }

    @Override
    public void onDirectoryInfo(String path, String name, String owner, int type, int permissions, int flags,
            long size, String group, String linkTarget, int linkCount, long accessTime, long createTime,
            long modifyTime, int ownerId, int groupId, String longName, String[] extensions, boolean isDirectory,
            int[] result) {
        // Nineteen values are forwarded by position, with runs of adjacent ints, longs and
        // strings, so order mismatches would not be caught by the compiler.
        if (listener != null) {
            listener.onDirectoryInfo(path, name, owner, type, permissions, flags, size, group, linkTarget, linkCount,
                    accessTime, createTime, modifyTime, ownerId, groupId, longName, extensions, isDirectory, result);
        }
    }

    @Override
    public void onSubsystem(String name, String type, String value, long size, int flags, int[] result) {
        if (listener != null) {
            listener.onSubsystem(name, type, value, size, flags, result);
        }
    }

    @Override
    public void onSignature(String keyName, String algorithm, String signatureText, boolean valid, int[] signature) {
        if (listener != null) {
            listener.onSignature(keyName, algorithm, signatureText, valid, signature);
        }
    }

    @Override
    public void onFileInfo(String path, String name, String owner, String group, int permissions,
            boolean isDirectory, int[] fileInfo) {
        if (listener != null) {
            listener.onFileInfo(path, name, owner, group, permissions, isDirectory, fileInfo);
        }
    }

    @Override
    public void onWindowInfo(String channel, String type, String name, long size, boolean reply, int[] windowInfo) {
        if (listener != null) {
            listener.onWindowInfo(channel, type, name, size, reply, windowInfo);
        }
    }

    @Override
    public void onSftpEntries(String path, String name, String owner, int count, int[] types, long[] sizes,
            String[] names, String[] owners, int[] permissions, long[] accessTimes, long[] createTimes,
            long[] modifyTimes, int[] flags, int[] linkCounts, String[] groups, int[] result) {
        if (listener != null) {
            // The per-entry arrays are handed on as references, not copied, and count is passed
            // alongside them unchanged.
            listener.onSftpEntries(path, name, owner, count, types, sizes, names, owners, permissions, accessTimes,
                    createTimes, modifyTimes, flags, linkCounts, groups, result);
        }
    }

    @Override
    public void onDebug(String source, int level, String category, String message) {
        if (listener != null) {
            listener.onDebug(source, level, category, message);
        }
    }

    @Override
    public void onKeyPrompt(String name, String instructions, String language, int count, String[] prompts,
            int[] result) {
        if (listener != null) {
            // prompts and result are the component's own arrays, so the listener's answers written
            // into result reach it.
            listener.onKeyPrompt(name, instructions, language, count, prompts, result);
        }
    }

    @Override
    public void onTransferInfo(String channelType, String command, String workingDirectory, int getStdError,
            long stdErrorLength, String stdOutFileName, String stdInFileName, int executionTime, long connectTimeout,
            long nominalBytesPerSecond, long minimumBytesPerSecond, int tcpKeepAliveTimeout, int bufferSize,
            String bindAddress, boolean useFlowControl, int[] transferInfo) {
        if (listener != null) {
            // Same sixteen-argument shape as onChannelOpen, forwarded by position in declared
            // order.
            listener.onTransferInfo(channelType, command, workingDirectory, getStdError, stdErrorLength,
                    stdOutFileName, stdInFileName, executionTime, connectTimeout, nominalBytesPerSecond,
                    minimumBytesPerSecond, tcpKeepAliveTimeout, bufferSize, bindAddress, useFlowControl, transferInfo);
        }
    }

    @Override
    public void onBanner(String prompt, String bannerText) {
        if (listener != null) {
            listener.onBanner(prompt, bannerText);
        }
    }

    @Override
    public void onAuthMethods(String user, String methods, String publicKey, String keyType, String certificate,
            boolean[] accepted, boolean[] partial, String[] names, String[] values, String message) {
        // accepted and partial are shared arrays through which the listener reports back.
        if (listener != null) {
            listener.onAuthMethods(user, methods, publicKey, keyType, certificate, accepted, partial, names, values,
                    message);
        }
    }
}
