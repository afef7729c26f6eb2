// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.selectBeans;

public interface ISelectBean {

}
