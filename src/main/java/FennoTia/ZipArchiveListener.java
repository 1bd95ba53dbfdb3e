package FennoTia;

public interface ZipArchiveListener extends ZipArchiveCallbacks {
}
