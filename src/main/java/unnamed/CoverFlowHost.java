package unnamed;

/** The screen the cover flow panel opens documents in. */
public interface CoverFlowHost {
}
