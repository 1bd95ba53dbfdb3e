package FennoTia;

import java.util.Vector;

class JweHeader extends JoseHeader
{
    private int algIndex;               // "alg" index
    private ByteBuf zipBuffer = new ByteBuf();         // "zip" value, if not empty
    private ByteBuf apuBuffer = new ByteBuf();         // "apu" value, if not empty
    private ByteBuf apvBuffer = new ByteBuf();         // "apv" value, if not empty

    private EcKey ephemeralKey = new EcKey();  // "epk" value, if not empty
    private SecretBuffer p2sBuffer = new SecretBuffer();       // "p2s" value, if not empty
    /**
     * Written only when greater than zero.
     */
    private int p2cCount;               // "p2c" value, if non-zero
    private int encIndex;                       // "enc" index
    private int reservedCounter;

    public JweHeader()
    {
        reset();
    }

    /**
     * Get the "alg" name for the current algorithm index.
     *
     * @return  The "alg" value, or an empty string for an unknown index
     */
    public String getAlgorithm()
    {
        // After reset the index is 0, which gives "RSA1_5".
        return algName(algIndex);
    }

    /**
     * Set the "alg" index
     *
     * @param alg The "alg" index to set.
     */
    public void setAlgorithm(int alg)
    {
        this.algIndex = alg;
    }

    /**
     * Set the zip algorithm (eg, "DEF")
     *
     * @param zip   The "zip" value to set.
     */
    public void setZip(String zip)
    {
        zipBuffer.assign(zip);
    }

    /**
     * Get the zip algorithm value if any (eg, "DEF").
     *
     * @return  The "zip" value.
     */
    public String getZip()
    {
        return zipBuffer.asString();
    }

    
    /**
     * Like setApv, this decodes a value prefixed with [b64] or [B64].
     */
    public void setApu(String apu)
    {
        appendDecodedB64(apu,apuBuffer);
    }

    
    public String getApu()
    {
        return apuBuffer.asString();
    }


    /**
     * Set the apv value (decodes from Base64 if input starts with [b64] or [B64], so you can set arbitrary binary values)
     *
     * @param apv   The "apv" value to set.
     */
    public void setApv(String apv)
    {
        appendDecodedB64(apv,apvBuffer);
    }

    /**
     * Get the apv value, if any.
     *
     * @return  The "apv" value.
     */
    public String getApv()
    {
        return apvBuffer.asString();
    }


    /**
     * Write the current ephemeral key as a JWK.
     *
     * @param   buf  Byte buffer to write to.
     */
    public void writeEphemeralKey(ByteBuf buf)
    {
        JweHeader.writeEcJwk(ephemeralKey, buf);
    }

   
    /**
     * Set the "enc" index
     *
     * @param enc The index to set.
     */
    public void setEncIndex(int enc)
    {
        this.encIndex = enc;
    }
    
    /**
     * Get the "enc" name for the current index (eg, "A256GCM")
     *
     * @return  The "enc" value, or an empty string for an unknown index.
     */
    public String getEnc()
    {
        // After reset the index is 0, which gives "A128CBC-HS256".
        return encName(encIndex);
    }
    
    /**
     * Reset the header to a new default/empty state
     */
    @Override
    public void reset()
    {
        // The base state is reset first, then the fields of this class.
        super.reset();
        zipBuffer.clear();
        apuBuffer.clear();
        apvBuffer.clear();
        ephemeralKey.clear();
        p2sBuffer.clear();
        p2cCount = 0;
        // Because index 0 is a real name in both lookups, a freshly reset header still writes
        // "alg" and "enc".
        algIndex = 0;

     
        encIndex = 0;
        
     
        reservedCounter = 0;
    }

    @Override
    protected void appendHeaders(Vector headers)
    {
        ByteBuf tmp = new ByteBuf();

        // "alg" is always added, even as an empty string for an unknown index; "enc" is left out
        // in that case.
        addHeader(headers, "alg", getAlgorithm(), 2);
        String enc = getEnc();
        if (!TextUtil.isEmpty(enc)) addHeader(headers, "enc", getEnc(), 2);
        if (zipBuffer.length() > 0) addHeader(headers, "zip", zipBuffer.asString(), 2);

        // tmp is shared by every header below, so each use clears it first.
        if (!ephemeralKey.isEmpty())
        {
            tmp.clear();
            writeEphemeralKey(tmp);
            addHeader(headers, "epk", tmp.asString(), 0);
        }
        if (apuBuffer.length() > 0)
        {
            tmp.clear();
            // apu, apv and p2s are stored as raw bytes and Base64-encoded only here. A value set
            // with a [b64] prefix is written out as the same bytes.
            Base64.encode(apuBuffer.bytes(),0,apuBuffer.length(),tmp);
            addHeader(headers, "apu", tmp.asString(), 2);
        }
        if (apvBuffer.length() > 0)
        {
            tmp.clear();
            Base64.encode(apvBuffer.bytes(), 0, apvBuffer.length(), tmp);
            addHeader(headers, "apv", tmp.asString(), 2);
        }
        if (p2cCount > 0)
        {
            tmp.clear();
            // p2c is written as decimal digits, e.g. 1000 gives "1000".
            tmp.appendInt(p2cCount);
            addHeader(headers, "p2c", tmp.asString(), 3);
        }
        if (p2sBuffer.length() > 0)
        {
            tmp.clear();
            Base64.encode(p2sBuffer.bytes(), 0, p2sBuffer.length(), tmp);
            addHeader(headers, "p2s", tmp.asString(), 2);
        }


    }

    

    /**
     * Clones this header.
     *
     * @return  A copy of this object
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone copies fields shallowly. The buffers and the key are then replaced with new
        // objects so the two headers do not share them.
        JweHeader copy = (JweHeader) super.clone();
        copy.zipBuffer = copyOf(zipBuffer, new ByteBuf());
        copy.apuBuffer = copyOf(apuBuffer, new ByteBuf());
        copy.apvBuffer = copyOf(apvBuffer, new ByteBuf());
        copy.p2sBuffer = copyOf(p2sBuffer, new SecretBuffer());
        copy.ephemeralKey = new EcKey(ephemeralKey.curveId(), ephemeralKey.getX(), ephemeralKey.getY(), ephemeralKey.getD());
        return copy;
    }

    private static <T extends ByteBuf> T copyOf(ByteBuf from, T to)
    {
        to.append(from.toByteArray());
        return to;
    }

    /**
     * Write a JWK object suitable for use in a JWT
     *
     * @param   key         Ephemeral EC public/private key to write
     * @param   buf         Byte buffer to write to.
     */
    public static void writeEcJwk(EcKey key, ByteBuf buf)
    {
        String crv;
        // Only curve ids 0, 1, 2 and 10 are accepted. Others throw code 101 before anything is
        // appended to buf.
        switch (key.curveId())
        {
        case 0:
            crv = "P-256";
            break;
        case 1:
            crv = "P-384";
            break;
        case 2:
            crv = "P-521";
            break;
        case 10:
            crv = "secp256k1";
            break;
        default:
            throw new ParseException(101, "Invalid EC curve.");
        }

        JsonWriter json = new JsonWriter(null, new Object());
        json.beginObject();
        json.writeField("kty", "EC", 2);
        json.writeField("crv", crv, 2);
        ByteBuf tmp = new ByteBuf();
        byte[] data = key.getX();
        Base64.encode(data, 0, data.length, tmp);
        json.writeField("x", tmp.asString(), 2);
        data = key.getY();
        tmp.clear();
        Base64.encode(data, 0, data.length, tmp);  
        json.writeField("y", tmp.asString(), 2);
        // "d" is written only for keys with a private part; public-only keys give just kty, crv, x
        // and y.
        if (!key.isPublicOnly())
        {
            data = key.getD();
            tmp.clear();
            Base64.encode(data, 0, data.length, tmp);  
            json.writeField("d", tmp.asString(), 2);
        }
        json.endObject();
        // Appends to buf without clearing it; callers clear it first when needed.
        buf.append(json.result());
    }
    
    /**
     * Unknown indexes give "", which appendHeaders still writes as "alg".
     */
    private static String algName(int alg)
    {
        switch (alg)
        {
        case 0:
            return "RSA1_5";
        case 1:
            return "RSA-OAEP";
        case 2:
            return "RSA-OAEP-256";
        case 3:
            return "A128KW";
        case 4:
            return "A192KW";
        case 5:
            return "A256KW";
        case 6:
            return "dir";
        case 7:
            return "ECDH-ES";
        case 8:
            return "ECDH-ES+A128KW";
        case 9:
            return "ECDH-ES+A192KW";
        case 10:
            return "ECDH-ES+A256KW";
        case 11:
            return "A128GCMKW";
        case 12:
            return "A192GCMKW";
        case 13:
            return "A256GCMKW";
        case 14:
            return "PBES2-HS256+A128KW";
        case 15:
            return "PBES2-HS384+A192KW";
        case 16:
            return "PBES2-HS512+A256KW";
       
        default:
            return "";
        }
    }

    private static String encName(int enc)
    {
        switch (enc)
        {
        case 0:
            return "A128CBC-HS256";
        case 1:
            return "A192CBC-HS384";
        case 2:
            return "A256CBC-HS512";
        case 3:
            return "A128GCM";
        case 4:
            return "A192GCM";
        case 5:
            return "A256GCM";
        default:
            return "";
        }
    }
    /**
     * This replaces dest rather than appending to it. Without the prefix, the text is kept as
     * given. With it, the rest is Base64-decoded, e.g. "[b64]QUJD" gives the bytes of "ABC".
     */
    private static void appendDecodedB64(String src, ByteBuf dest)
    {
        dest.assign(src);
        if (dest.startsWith("[b64]")
            || dest.startsWith("[B64]")) 
        {
           
            ByteBuf tmp = new ByteBuf();
            // Both prefixes have length 5, so one length serves either case.
            tmp.assign(dest.substringFrom("[b64]".length()));
            dest.clear();
            Base64.decode(tmp.asString(), dest);
        }
    }
}
