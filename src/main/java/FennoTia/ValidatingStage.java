package FennoTia;

import java.util.List;

final class ValidatingStage extends PipelineStage {
   public ValidatingStage(Scope scope, List<Exception> warnings, ServiceProvider spi) {
      super(spi, scope, warnings);
   }

   @Override
   public void process(Element elem, StageContext ctx) {
      (new Validator(null, this.provider)).validate(elem, this.exceptions, ctx);
   }

   @Override
   protected boolean accepts(Element prog) {
      return this.isSupported(prog);
   }
}
