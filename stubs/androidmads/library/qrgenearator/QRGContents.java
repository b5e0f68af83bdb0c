// Stand-in for the QRGenerator library's QRGContents, which no registry serves: the one
// content type the app uses.
package androidmads.library.qrgenearator;

public class QRGContents {

    public static class Type {
        public static final String TEXT = "TEXT_TYPE";
    }
}
