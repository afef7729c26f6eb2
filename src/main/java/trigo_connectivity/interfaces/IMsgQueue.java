// SKELETON: generated from the missing-types inventory; replace with the real class.
package trigo_connectivity.interfaces;

public interface IMsgQueue {
   String getDesc(); /*SKEL*/
   String getName(); /*SKEL*/
   austin.enum_.Enum getProtocol(); /*SKEL*/
   String getSyncScriptPath(); /*SKEL*/
}
