package go.dalvovik.gojni;

public final class R {
    private R() {
    }
}
