// Stands in for the event interface of the SSH transport component in the commercial component toolkit:
// the callbacks its engine raises (declarations only).
package FennoTia;

public interface SshTransportEvents {
  void onHostKey(String host, int port, String keyType, int[] result, String[] names, String[] values, String[] details);
  void onKexState(String algorithm, int bits, boolean[] canceled);
  void onChannelOpen(String channelType, String command, String workingDirectory, int getStdError, long stdErrorLength, String stdOutFileName, String stdInFileName, int executionTime, long connectTimeout, long nominalBytesPerSecond, long minimumBytesPerSecond, int tcpKeepAliveTimeout, int bufferSize, String bindAddress, boolean useFlowControl, int[] openParameters);
  void onAuthResult(String username, String canContinueWith, String hint, boolean usernameAccept, int[] authResult);
  void onAuthRequest(String passwordsPrompt, String kbdInteractive, String publicKey, boolean keepStateOnPacketReceived, int[] authRequest);
  void onCipherInfo(String selectedLeft, int selectedRight, String selectedMacKeySize);
  void onMacInfo(String incoming, int sizeInBits, String outgoing);
  void onKeyInfo(String typeName, String fingerprint, String privateSize, String publicSize, int[] status);
  void onDirectoryInfo(String path, String name, String owner, int type, int permissions, int flags, long size, String group, String linkTarget, int linkCount, long accessTime, long createTime, long modifyTime, int ownerId, int groupId, String longName, String[] extensions, boolean isDirectory, int[] result);
  void onSubsystem(String name, String type, String value, long size, int flags, int[] result);
  void onSignature(String keyName, String algorithm, String signatureText, boolean valid, int[] signature);
  void onFileInfo(String path, String name, String owner, String group, int permissions, boolean isDirectory, int[] fileInfo);
  void onWindowInfo(String channel, String type, String name, long size, boolean reply, int[] windowInfo);
  void onSftpEntries(String path, String name, String owner, int count, int[] types, long[] sizes, String[] names, String[] owners, int[] permissions, long[] accessTimes, long[] createTimes, long[] modifyTimes, int[] flags, int[] linkCounts, String[] groups, int[] result);
  void onDebug(String source, int level, String category, String message);
  void onKeyPrompt(String name, String instructions, String language, int count, String[] prompts, int[] result);
  void onTransferInfo(String channelType, String command, String workingDirectory, int getStdError, long stdErrorLength, String stdOutFileName, String stdInFileName, int executionTime, long connectTimeout, long nominalBytesPerSecond, long minimumBytesPerSecond, int tcpKeepAliveTimeout, int bufferSize, String bindAddress, boolean useFlowControl, int[] transferInfo);
  void onBanner(String prompt, String bannerText);
  void onAuthMethods(String user, String methods, String publicKey, String keyType, String certificate, boolean[] accepted, boolean[] partial, String[] names, String[] values, String message);
}
