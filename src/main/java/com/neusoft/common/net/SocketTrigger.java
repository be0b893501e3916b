package com.neusoft.common.net;

/**
 * <p>Title: SocketTrigger</p>
 * <p>Description:
 * 作为Server返回的业务处理，为最后一步推动工作。
 * 用于扩展返回处理的动作。
 * 通过SocketServer.setSocketTrigger配置处理类，
 * 这样SocketThread才会加入一定的逻辑处理。
 * </p>
 *
 */
public interface SocketTrigger {
  /**
   * The returned string becomes the reply to the client only when the server's ifWait is true.
   */
  public String doSocketProcess(String info) throws Exception;
}
