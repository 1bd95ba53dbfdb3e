package FennoTia;

import java.util.List;

/**
 * A stage of the query pipeline: process runs on a node the stage accepts.
 */
abstract class PipelineStage {
   protected final MetadataProvider provider;
   protected final Scope scope;
   protected final List<Exception> exceptions;

   protected PipelineStage(MetadataProvider provider, Scope scope, List<Exception> exceptions) {
      this.provider = provider;
      this.scope = scope;
      this.exceptions = exceptions;
   }

   public abstract void process(SqlNode node, VisitContext ctx);

   protected abstract boolean accepts(SqlNode node);

   /**
    * The stage works on queries.
    */
   protected boolean isSupported(SqlNode node) {
      return node instanceof Request;
   }
}
