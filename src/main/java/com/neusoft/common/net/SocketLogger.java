package com.neusoft.common.net;

/**
 * <p>Title: SocketLogger</p>
 * <p>Description:
 * Socket的日志打印类，作为Socket的扩展接口，可以不通过类的继承
 * 只要实现了SocketLogger接口，就可以进行日志输出流的控制。
 * 请参考：BaseSocketLogger类。
 * </p>
 *
 */
public interface SocketLogger {
  /**
   * Implementations are installed through BaseSocketLogger.setSocketLogger or
   * SocketServer.setSocketLogger.
   */
  public void debug(String info);
  public void info(String info);
  public void error(String info);
}
