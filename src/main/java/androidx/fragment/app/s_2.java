package androidx.fragment.app;

/** The code's own name for a plain androidx Fragment (the camera fragments' base). */
public class s_2 extends Fragment {
    public s_2() {
    }
}
