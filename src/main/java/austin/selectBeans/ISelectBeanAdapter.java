// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public interface ISelectBeanAdapter extends austin.selectBeans.ISelectBean {
   String getSelectBeanString(); /*SKEL*/
}
