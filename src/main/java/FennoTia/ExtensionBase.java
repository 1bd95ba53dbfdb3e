package FennoTia;

class ExtensionBase extends BaseExtension
{
}
