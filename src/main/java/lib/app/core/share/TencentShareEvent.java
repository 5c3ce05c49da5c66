package lib.app.core.share;

/**
 * A QQ (Tencent) share event, carried by the Flutter-era EventTencentShare. The first commit reads
 * no member of it.
 */
public class TencentShareEvent {
}
