package FennoTia;

import java.util.Arrays;

class SecretBuffer extends ByteBuf {

    @Override
    public void clear() {
        Arrays.fill(buf, (byte) 0);
        super.clear();
    }
}
