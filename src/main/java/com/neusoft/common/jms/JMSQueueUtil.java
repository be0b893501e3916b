/*
 * Sends and receives JMS text messages on named queues, with one instance per connection name. On
 * first use an instance resolves its connection factory through CommonInitJNDI and opens one queue
 * connection with the class credentials. Both are cached in static maps keyed by the connection
 * name, so every call for that name reuses one physical connection. Queue objects are looked up
 * the same way and cached by queue name across all instances. Each send, receive or listener
 * registration opens its own non-transacted, auto-acknowledge session. closeConnection closes the
 * shared connection and drops it from the cache, so the next call opens a new one.
 */
package com.neusoft.common.jms;

import com.neusoft.common.CommonInitJNDI;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.naming.Context;
import javax.naming.NamingException;

/**
 * <p>Title: JMSQueueUtil</p>
 * <p>Description:
 * 主要用于JMS的Sender和JMSReceiver
 * getInstance的参数是connection对应的命名配置项。
 * 从程序上连接，同一个connection共享一个connection factory，
 * 并共享同一物理连接（实现复用连接），每次连接都要单独产生sender或receiver的session
 * </p>
 *
 */
public class JMSQueueUtil {
  /**
   * Maps a connection name to its single instance. Only the synchronized getInstance reads or
   * writes it, while the caches below, used from instance methods, are synchronized maps.
   */
  private static Map instances = new HashMap();
  /**
   * Factories and connections are keyed by connection name, and queues by queue name. All
   * instances share these maps, so a name is resolved through JNDI once until its entry is
   * removed.
   */
  private static Map factories = Collections.synchronizedMap(new HashMap());
  private static Map connections = Collections.synchronizedMap(new HashMap());
  private static Map queues = Collections.synchronizedMap(new HashMap());
  private static String user = "jms_user";
  private static String password = "YOUR_JMS_PASSWORD";
  private String _connection = null;

  /**
   * Returns the cached factory for this instance's connection name. On a miss it looks up the JNDI
   * name that CommonInitJNDI holds for that name and caches the result.
   */
  private QueueConnectionFactory getFactory() throws NamingException{
    QueueConnectionFactory factory = (QueueConnectionFactory)
        factories.get(_connection);
    if(factory == null){
      CommonInitJNDI jndi = CommonInitJNDI.getInstance(_connection);
      Context context = jndi.getInitialContext();
      String jndiName = jndi.getJNDIName();
      factory = (QueueConnectionFactory)context.lookup(jndiName);
      factories.put(_connection, factory);
    }
    return factory;
  }

  /**
   * Returns the shared connection for this name, creating it from the factory with the class
   * credentials when none is cached. A new connection is not started here; each caller starts it.
   * Returns null only when the factory lookup gave null.
   */
  private QueueConnection getConnection()
      throws JMSException, NamingException{
    QueueConnection connection = (QueueConnection) connections.get(_connection);
    if(connection == null){
      QueueConnectionFactory factory = getFactory();
      if(factory == null)  return null;
      connection = factory.createQueueConnection(user, password);
      connections.put(_connection, connection);
    }
    return connection;
  }

  private JMSQueueUtil(String conn){
    this._connection = conn;
  }

  /**
   * Returns the one instance for a connection name, creating it on the first request. No JNDI work
   * happens until the first call that needs the connection.
   */
  public static synchronized JMSQueueUtil getInstance(String conn){
    JMSQueueUtil instance = (JMSQueueUtil) instances.get(conn);
    if(instance == null){
      instance = new JMSQueueUtil(conn);
      instances.put(conn, instance);
    }
    return instance;
  }

  /**
   * Uses a new session and sender for each message; closing the session also closes the sender.
   */
  private synchronized void send(Queue queue, String info)
        throws JMSException, NamingException{

    QueueConnection connection = getConnection();
    if(connection == null)
      throw new JMSException("获取connection失败！");

    QueueSession session = connection.createQueueSession(false ,Session.AUTO_ACKNOWLEDGE);
    QueueSender sender = session.createSender(queue);
    TextMessage msg = session.createTextMessage(info);
    // Starting an already started connection has no effect, so every caller can start it safely
    // before use.
    connection.start();
    sender.send(msg);

    session.close();
  }

  /**
   * Treats the queue name as a CommonInitJNDI configuration entry, just like connection names, and
   * caches the resolved Queue under that name.
   */
  private Queue getQueue(String _queue) throws NamingException{
    Queue queue = (Queue) queues.get(_queue);
    if(queue == null){
      CommonInitJNDI jndi = CommonInitJNDI.getInstance(_queue);
      Context context = jndi.getInitialContext();
      String jndiName = jndi.getJNDIName();
      queue = (Queue) context.lookup(jndiName);
      queues.put(_queue, queue);
    }
    return queue;
  }


  /**
   * Resolves the queue name, then delegates to the private overload. Both are synchronized on the
   * instance, so sends and receives through one instance run one at a time.
   */
  public synchronized void send(String queue, String info)
        throws JMSException, NamingException{
    send(getQueue(queue), info);
  }

  /**
   * receive() without a timeout waits until a message arrives. The instance lock is held the whole
   * time, so sends through the same instance wait too. The cast expects a TextMessage; any other
   * message type throws ClassCastException.
   */
  public synchronized String receive(String queue)
        throws JMSException, NamingException{
    QueueConnection connection = getConnection();
    if(connection == null)
      throw new JMSException("获取连接失败！");
    QueueSession session = connection.createQueueSession(false ,Session.AUTO_ACKNOWLEDGE);

    QueueReceiver receiver = session.createReceiver(getQueue(queue));

    connection.start();
    TextMessage msg = (TextMessage) receiver.receive();
    session.close();
    // msg is null only if the consumer is closed while waiting; null is then returned.
    if(msg != null)
      return msg.getText();
    return null;
  }

  /**
   * Registers an asynchronous listener on a new session and returns that session open. The caller
   * closes it to stop delivery. Unlike send and receive, this method is not synchronized.
   */
  public Session setMessageListener(String queue, MessageListener listener)
      throws JMSException, NamingException{

    QueueConnection connection = getConnection();
    if(connection == null)
      throw new JMSException("获取连接失败！");

    QueueSession session = connection.createQueueSession(false ,Session.AUTO_ACKNOWLEDGE);

    QueueReceiver receiver = session.createReceiver(getQueue(queue));

    connection.start();

    receiver.setMessageListener(listener);

    return session;
  }

  /**
   * Calls getConnection, so if nothing is cached it opens a connection only to close it. Closing
   * also closes every session made from it, including listener sessions. Removing the entry makes
   * the next call create a new connection.
   */
  public void closeConnection()
        throws JMSException, NamingException{
    QueueConnection connection = getConnection();
    if(connection == null)
      return;
    connection.close();
    connections.remove(_connection);
  }

  /**
   * Manual check: receives one message, then waits for console input starting with q before
   * closing the connection.
   */
  public static void main(String [] args){
    JMSQueueUtil util = null;
    try{
      util =  JMSQueueUtil.getInstance("test");
    }catch(Exception e){
      e.printStackTrace();
      System.exit(0);
    }
    try{
     System.out.println(util.receive("testqueue"));
      byte [] bytes = new byte[10];
      do{
        System.in.read(bytes);
      }while((char)bytes[0] != 'q');
      util.closeConnection();
    }catch(JMSException e1){
      e1.printStackTrace();
    }catch(NamingException e2){
      e2.printStackTrace();
    }catch(IOException e3){
      e3.printStackTrace();
    }
  }
}
