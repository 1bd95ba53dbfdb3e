package FennoTia;

class AesBlockCipher extends AbstractCipherMode {
    private int RKE[] = new int[ 16 ];
    private byte k[] = new byte[16];
    private int Nr = 16;

    AesBlockCipher(byte[] Key, byte[] IV, int keySize, int engineType, int mode) {
        super(IV, 8, 8, keySize, engineType, mode);
        this.Nr = AesCore.expandKey(Key, this.RKE, this.k);
        buffered = true;
        chained = true;
    }

    @Override
    protected void nextBlock() throws Exception {
        if ((operation != 4) && (operation != 3)) {
            AesCore.encryptBlock(this.block, this.RKE, this.k, this.Nr);
        }
        else {
            AesCore.decryptBlock(this.block, this.RKE, this.k, this.Nr);
        }
    }
}
