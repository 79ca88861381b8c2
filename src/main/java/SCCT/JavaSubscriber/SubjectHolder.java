package SCCT.JavaSubscriber;

/**
 * Holds the shared SCCT_Subject instance, following the holder class idiom.
 */
final class SubjectHolder
{
    public static final SCCT_Subject subject = new SCCT_Subject();
}
