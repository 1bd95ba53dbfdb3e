package FennoTia;

import java.io.FilterInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A task that works on its attached input and output streams.
 */
abstract class StreamTask {
   protected long flags;
   private List<TaskInputStream> inputs = new ArrayList<>();
   private List<TaskOutputStream> outputs = new ArrayList<>();

   public StreamTask(long flags) {
      this.flags = flags;
   }

   public abstract void run() throws ParseException;

   public void addInput(InputStream in) {
      inputs.add(new TaskInputStream(in));
   }

   public void addOutput(OutputStream out) {
      outputs.add(new TaskOutputStream(out));
   }

   public TaskInputStream getInput(int i) {
      return inputs.get(i);
   }

   public TaskOutputStream getOutput(int i) {
      return outputs.get(i);
   }

   static class TaskInputStream extends FilterInputStream {
      TaskInputStream(InputStream in) {
         super(in);
      }

      public InputStream getInputStream() {
         return in;
      }
   }

   static class TaskOutputStream extends FilterOutputStream {
      TaskOutputStream(OutputStream out) {
         super(out);
      }

      public OutputStream getOutputStream() {
         return out;
      }

      @Override
      public void write(byte[] b, int off, int len) throws IOException {
         out.write(b, off, len);
      }
   }
}
