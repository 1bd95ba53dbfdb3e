/*
 * Runs the block-mode loops of a cipher engine on top of one abstract step, nextBlock, which
 * transforms the shared block buffer in place. Each loop fills block from input or from iv, calls
 * nextBlock, then combines the result with input or iv. The chaining value lives in iv and is
 * written back after each stream-style loop, so a later call continues the same chain. processData
 * is the entry point: it checks bounds, routes single-block and mode-5 input, enforces block
 * alignment, runs processBlocks and then strips padding.
 */
package FennoTia;

abstract class AbstractCipherMode extends CipherEngineBase {

protected AbstractCipherMode(byte[] iv, int blockSize, int outputBlockSize, int operation, int mode, int paddingMode)  {
      super(iv, blockSize, outputBlockSize, operation, mode, paddingMode);
   }	
	
@Override
protected void processEcb(byte[] input, int inOffset, int length, byte[] output, int outOffset) throws Exception  {
      // Each block is transformed on its own. length must be a multiple of blockSize, because
      // every pass copies a whole block; a remainder would read past the input and drive length
      // below zero.
      while(length > 0)  {
         System.arraycopy(input, inOffset, this.block, 0, this.blockSize);
         inOffset += this.blockSize;
         this.nextBlock();
         System.arraycopy(this.block, 0, output, outOffset, this.blockSize);
         outOffset += this.blockSize;
         length -= this.blockSize;
      } 

   }

@Override
protected void decryptCbc(byte[] input, int inOffset, int length, byte[] output, int outOffset) throws Exception  {
      while(length > 0)  {
         System.arraycopy(input, inOffset, this.block, 0, this.blockSize);
         this.nextBlock();
         // The decrypted block is XORed with the previous ciphertext held in iv, and iv is then
         // overwritten with the current ciphertext. Because iv is updated in place, consecutive
         // calls continue one chain, and decryptCts relies on this by setting iv before and after
         // its calls.
         for(int j = 0; j < this.blockSize; ++j)  {
            this.block[j] ^= this.iv[j];
            // input is read again here, not block, because block now holds plaintext and the
            // ciphertext is what the next block chains off.
            this.iv[j] = input[inOffset++];
         } 
         System.arraycopy(this.block, 0, output, outOffset, this.blockSize);
         outOffset += this.blockSize;
         length -= this.blockSize;
      } 

   }

@Override
protected void encryptOfb(byte[] input, int inOffset, int length, byte[] output, int outOffset) throws Exception  {
      
	  // The keystream register starts from iv and becomes its own transform at each nextBlock,
	  // independent of the data. A final partial block uses only the first count keystream bytes.
	  System.arraycopy(this.iv, 0, this.block, 0, this.blockSize);
	
	while(length > 0)  {
         this.nextBlock();
         int count = Math.min(length, this.blockSize);
         // j and length advance together, so length reaches zero exactly when the last input byte
         // has been written.
         for(int j = 0; j < count; --length) {
            output[outOffset++] = (byte)(this.block[j] ^ input[inOffset++]);
			++j;
		}
       } 
	  // Saving the register to iv lets the next call resume the keystream, but keystream bytes
	  // left unused by a partial block are dropped.
	  System.arraycopy(this.block, 0, this.iv, 0, this.blockSize);

   }


@Override
protected void processOfb8(byte[] input, int inOffset, int length, byte[] output, int outOffset) throws Exception  {

	  System.arraycopy(this.iv, 0, this.block, 0, this.blockSize);
      // Eight-bit feedback: each step emits one byte, block[0] of the transformed register. temp
      // keeps the register as it was before the step, because nextBlock overwrites block.
      byte[] temp = new byte[this.blockSize];
      while(length > 0)  {
         System.arraycopy(this.block, 0, temp, 0, this.blockSize);
         this.nextBlock();
         output[outOffset++] = (byte)(this.block[0] ^ input[inOffset++]);
         --length;
         // The output byte must go into the last slot before the shift copies temp[1..] over
         // block[0..blockSize-2]. Example with blockSize 8: register r0..r7 becomes r1..r7
         // followed by the transformed r0 byte.
         this.block[this.blockSize - 1] = this.block[0];
         System.arraycopy(temp, 1, this.block, 0, this.blockSize - 1);
      } 
	System.arraycopy(this.block, 0, this.iv, 0, this.blockSize);

   }


@Override
protected void decryptCfb8(byte[] input, int inOffset, int length, byte[] output, int outOffset) throws Exception  {
	System.arraycopy(this.iv, 0, this.block, 0, this.blockSize);
      byte[] temp = new byte[this.blockSize];
      while(length > 0)  {
         System.arraycopy(this.block, 0, temp, 0, this.blockSize);
         this.nextBlock();
         byte cipherByte = input[inOffset++];
         output[outOffset++] = (byte)(this.block[0] ^ cipherByte);
         --length;
         // Unlike the eight-bit loop above, the byte shifted in here is the ciphertext byte rather
         // than the keystream byte.
         this.block[this.blockSize - 1] = cipherByte;
         System.arraycopy(temp, 1, this.block, 0, this.blockSize - 1);
      } 
	System.arraycopy(this.block, 0, this.iv, 0, this.blockSize);

   }


@Override
protected void decryptCfb(byte[] input, int inOffset, int length, byte[] output, int outOffset) throws Exception  {
	System.arraycopy(this.iv, 0, this.block, 0, this.blockSize);
      while(length > 0)  {
         this.nextBlock();
         int count = Math.min(length, this.blockSize);
         // Each plaintext byte is keystream XOR ciphertext, and the ciphertext byte then replaces
         // its keystream byte. After a full block, block holds that ciphertext block, which
         // nextBlock transforms next.
         for(int j = 0; j < count; --length) {
            byte cipherByte = input[inOffset];
            byte plainByte = (byte)(this.block[j] ^ cipherByte);
            this.block[j] = input[inOffset++];
            output[outOffset++] = plainByte;
			++j;
         } 
       } 
       // After a partial final block, the saved iv mixes ciphertext bytes with unused keystream
       // bytes.
       System.arraycopy(this.block, 0, this.iv, 0, this.blockSize);    
	
	}


@Override
protected void processSingleBlock(byte[] input, int inOffset, int length, byte[] output, int outOffset) throws Exception  {
      // block is resized to length when needed, so this path is not tied to blockSize and runs
      // nextBlock once, with no chaining or padding.
      if(this.block == null || this.block.length != length)
         this.block = new byte[length];
	  
      System.arraycopy(input, inOffset, this.block, 0, length);
      this.nextBlock();
      System.arraycopy(this.block, 0, output, outOffset, length);
     
   }     

@Override
protected byte[] decryptCts(byte[] input, int offset, int length) throws Exception  {

	  byte[] head = new byte[length + this.ctsLength];
      // processCtsHead writes the leading output into head and returns how many bytes it wrote.
      // The steps below treat ctsLength bytes of ctsBuffer as the final tail.
      length = this.processCtsHead(input, offset, length, head, 0);
      int size = this.blockSize;
      // The tail must be longer than one block. The later copy of 2 * size - ctsLength bytes also
      // needs it to be at most two blocks.
      if(this.ctsLength <= size)
         throw new Exception("CTS require the cipher text to be longer than one block.");
      byte[] buffer = new byte[size];
      // The chaining iv is saved in buffer, and iv is set to the short final part padded with
      // zeros. Decrypting the first tail block then yields the last plaintext in its first
      // ctsLength - size bytes and the stolen ciphertext bytes in the rest.
      System.arraycopy(this.iv, 0, buffer, 0, size);
      System.arraycopy(this.ctsBuffer, size, this.iv, 0, this.ctsLength - size);
      for(int j = this.ctsLength - size; j < size; ++j)
         this.iv[j] = 0;
      byte[] lastPlain = new byte[size];
      this.decryptCbc(this.ctsBuffer, 0, size, lastPlain, 0);
      // With the saved iv restored, the short part plus the stolen bytes rebuild the full
      // penultimate ciphertext block for an ordinary CBC step. Example with size 16 and ctsLength
      // 20: 4 tail bytes plus lastPlain[4..16) form that block, and the result ends with 16 plus 4
      // plaintext bytes.
      System.arraycopy(buffer, 0, this.iv, 0, size);
      buffer = new byte[size];
      System.arraycopy(this.ctsBuffer, size, buffer, 0, this.ctsLength - size);
      System.arraycopy(lastPlain, this.ctsLength - size, buffer, this.ctsLength - size, 2 * size - this.ctsLength);
      byte[] penultimatePlain = new byte[size];
      this.decryptCbc(buffer, 0, size, penultimatePlain, 0);
      byte[] result = new byte[length + this.ctsLength];
      System.arraycopy(head, 0, result, 0, length);
      System.arraycopy(penultimatePlain, 0, result, length, penultimatePlain.length);
      System.arraycopy(lastPlain, 0, result, length + penultimatePlain.length, this.ctsLength - size);
      return result;
   }


/**
 * Each loop fills this.block before calling nextBlock and reads it afterwards, so implementations
 * must transform block in place.
 */
protected abstract void nextBlock() throws Exception;

	public void checkMac(byte[] data, byte[] tag, byte[] extra, int length) throws CryptoException {
	}

@Override
protected void processCtr(byte[] input, int inOffset, int length, byte[] output, int outOffset) throws Exception  {
      while(true)  {
         if(length > 0)  {
            // The keystream is the transform of the counter in iv. incrementCounter advances iv
            // after every block, including a partial final one, so a later call never reuses
            // leftover keystream.
            System.arraycopy(this.iv, 0, this.block, 0, this.blockSize);
            this.nextBlock();
            int count = this.blockSize;
            if(length < this.blockSize)
               count = length;
            for(int j = 0; j < count; ++j)
               output[outOffset++] = (byte)(this.block[j] ^ input[inOffset++]);
            length -= count;
            this.incrementCounter(this.iv);
            continue;
         }
         return;
      } 
   }

@Override
public byte[] processData(byte[] input, int offset, int length) throws Exception  {
      if(offset + length > input.length)
         throw new Exception("Offset and length combination goes beyond bounds of array.");
      // Single-block mode skips the alignment check and unpadding, and returns exactly length
      // bytes.
      if(this.singleBlockMode)
      {
         byte[] result = new byte[length];
         this.processSingleBlock(input, offset, length, result, 0);
         return result;
      }
      if(this.mode == 5)
         return this.decryptCts(input, offset, length);
      // Mode 3, and modes 4 and 6 when paddingMode is 1, accept any length; every other path needs
      // a multiple of blockSize. Example with blockSize 8: length 20 throws unless one of those
      // cases applies.
      boolean blockAligned = true;
      if(this.mode == 3)
         blockAligned = false;
      else if(this.mode == 4 && this.paddingMode == 1)
         blockAligned = false;
      else if(this.mode == 6 && this.paddingMode == 1)
         blockAligned = false;
      if(blockAligned && length % this.blockSize != 0)
         throw new Exception("Length must be a multiple of InputBlockSize.");
      byte[] result = new byte[length];
      this.processBlocks(input, offset, length, result, 0);
      // Mode 3 output is returned as it is, with no padding removed.
      if(this.mode == 3)
         return result;
      int padLength = 0;
      // paddingMode 3 counts trailing zero bytes. Modes 2, 4 and 5 take the count from the last
      // byte, and other values remove nothing. Example: 16 bytes ending in 04 trim to 12.
      switch(this.paddingMode) {
      case 3:
         while(result.length > padLength && result[result.length - (1 + padLength)] == 0) {
			++padLength;
		 }
         break;
       case 5:
       case 4:
       case 2:
         padLength = result.length > 0 ? result[result.length - 1] : 0;
         break;       
      } 
	  
	  // The last byte is a signed Java byte, so values 0x80 and above become negative and are
	  // rejected here, as is any count longer than the output.
	  if(padLength < 0 || padLength > result.length)
         throw new CryptoException("Invalid padding. This may be an indication that the key is incorrect.");
      if(padLength > 0) 
	  {
         byte[] trimmed = new byte[result.length - padLength];
         System.arraycopy(result, 0, trimmed, 0, trimmed.length);
         result = trimmed;
      } 
	  return result;
   }



}
