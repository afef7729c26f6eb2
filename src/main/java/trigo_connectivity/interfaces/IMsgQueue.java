package trigo_connectivity.interfaces;

/** A message queue of the company (austin.context.QueueMgr). */
public interface IMsgQueue {
   int getId();
   String getDesc();
   String getName();
   austin.enum_.Enum getProtocol();
   /** the docstore path of the queue processor script ("": none) */
   String getSyncScriptPath();
}
