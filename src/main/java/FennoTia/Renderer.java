package FennoTia;

/**
 * Renders a row of a render context as text.
 */
interface Renderer
{
  String render(RenderContext ctx, String[] colNames) throws ModelException;
}
