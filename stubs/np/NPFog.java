// Stand-in for the runtime of the tool that hid some of the code's int constants: the value is handed back as given.
package np;

public final class NPFog {
    private NPFog() {
    }

    public static int d(int value) {
        return value;
    }
}
