package FennoTia;

class ExtensionBase extends Extension
{
}
