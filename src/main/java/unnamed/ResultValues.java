package unnamed;

/** The value that a Transform answers when it has nothing to give back. */
public final class ResultValues {
    public static final ResultValues DEFAULT = new ResultValues();
}
