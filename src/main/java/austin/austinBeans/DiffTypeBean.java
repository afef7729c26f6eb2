package austin.austinBeans;

/** A picked kind of difference report. */
public class DiffTypeBean extends StringBean {
    /**
     * The picked kind is kept as the StringBean name.
     */
    public DiffTypeBean() {
    }
}
