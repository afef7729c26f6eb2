package austin.selectBeans;

/** One step of a SelectBeanManager's sequence (see AbstractSelectBean for the steps written here). */
public interface ISelectBean {

}
