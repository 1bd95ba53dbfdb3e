package FennoTia;

import java.util.List;

final class ValidatingStage extends PipelineStage {
   public ValidatingStage(Scope scope, List<Exception> warnings, MetadataProvider spi) {
      super(spi, scope, warnings);
   }

   @Override
   public void process(SqlNode elem, VisitContext ctx) {
      (new Validator(null, this.provider)).validate(elem, this.exceptions, ctx);
   }

   @Override
   protected boolean accepts(SqlNode prog) {
      return this.isSupported(prog);
   }
}
