/*
 * Applies CAST-128 encryption or decryption to 8-byte blocks through the mode base class, using
 * subkeys that are expanded once from the key at construction.
 */
package FennoTia;

class Cast128BlockCipher extends AbstractCipherMode {
    private int maskingKeys[] = new int[ 16 ];
    private byte rotationKeys[] = new byte[16];
    private int rounds = 16;

    Cast128BlockCipher(byte[] key, byte[] iv, int operation, int mode, int paddingMode) {
        super(iv, 8, 8, operation, mode, paddingMode);
        // expandKey fills both subkey arrays and returns the round count, which replaces the
        // default of 16.
        this.rounds = Cast128Core.expandKey(key, this.maskingKeys, this.rotationKeys);
        buffered = true;
        chained = true;
    }

    @Override
    protected void nextBlock() throws Exception {
        // Operation values 3 and 4 take the decrypt path; every other value encrypts.
        if ((operation != 4) && (operation != 3)) {
            Cast128Core.encryptBlock(this.block, this.maskingKeys, this.rotationKeys, this.rounds);
        }
        else {
            Cast128Core.decryptBlock(this.block, this.maskingKeys, this.rotationKeys, this.rounds);
        }
    }
}
