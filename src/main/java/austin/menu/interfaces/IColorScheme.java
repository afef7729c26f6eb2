// SKELETON: generated from the missing-types inventory; replace with the real class.
package austin.menu.interfaces;

public interface IColorScheme {
   String getHeaderImgSrc(austin.context.AustinContext a0); /*SKEL*/
   String getSeparatorImgTag(austin.context.AustinContext a0); /*SKEL*/
}
