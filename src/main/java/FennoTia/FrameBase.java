package FennoTia;

abstract class FrameBase extends PlatformConstants {
}
