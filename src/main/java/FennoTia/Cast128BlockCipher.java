package FennoTia;

class Cast128BlockCipher extends AbstractCipherMode {
    private int RKE[] = new int[ 16 ];
    private byte k[] = new byte[16];
    private int Nr = 16;

    Cast128BlockCipher(byte[] Key, byte[] IV, int keySize, int engineType, int mode) {
        super(IV, 8, 8, keySize, engineType, mode);
        this.Nr = Cast128Core.expandKey(Key, this.RKE, this.k);
        buffered = true;
        chained = true;
    }

    @Override
    protected void nextBlock() throws Exception {
        if ((operation != 4) && (operation != 3)) {
            Cast128Core.encryptBlock(this.block, this.RKE, this.k, this.Nr);
        }
        else {
            Cast128Core.decryptBlock(this.block, this.RKE, this.k, this.Nr);
        }
    }
}
