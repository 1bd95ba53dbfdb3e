package FennoTia;

/**
 * Gives a renderer the HTML-escaped value of a field.
 */
interface RenderContext
{
  String render(String name);
}
