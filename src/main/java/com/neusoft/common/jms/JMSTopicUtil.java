/*
 * Publishes and receives JMS text messages on named topics, with one instance per connection name.
 * The factory and connection for a name are resolved through CommonInitJNDI once and kept in
 * static maps, so all calls for that name share one physical connection. Topics are resolved and
 * cached the same way by topic name. Each publish, receive or listener registration opens its own
 * non-transacted, auto-acknowledge session. Receiving uses durable subscriptions identified by a
 * subscriber name. closeConnection closes the shared connection and removes it from the cache, so
 * the next call reconnects.
 */
package com.neusoft.common.jms;

import com.neusoft.common.CommonInitJNDI;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.jms.Session;
import javax.jms.TextMessage;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicPublisher;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.NamingException;

/**
 * <p>Title: JMSTopicUtil</p>
 * <p>Description:
 * 主要用于JMS的Publisher和JMSTopicReceiver
 * getInstance的参数是connection对应的命名配置项。
 * 从程序上连接，同一个connection共享一个connection factory，
 * 并共享同一物理连接（实现复用连接），每次连接都要单独产生publisher或subscriber的session
 * </p>
 *
 */
public class JMSTopicUtil {


  /**
   * One instance per connection name, guarded by the synchronized getInstance rather than by the
   * map itself.
   */
  private static Map instances = new HashMap();
  private static Map factories = Collections.synchronizedMap(new HashMap());
  /**
   * Shared by all instances and keyed by connection name; an entry stays until closeConnection
   * removes it.
   */
  private static Map connections = Collections.synchronizedMap(new HashMap());
  private static Map topics = Collections.synchronizedMap(new HashMap());
  //此处对于优化connection有些作用，同时也有弊端，
  //即当缓存的connection已被断开时，
  //会使得连接程序出错。
  private static String user = "jms_user";
  private static String password = "YOUR_JMS_PASSWORD";
  private String _connection = null;

  /**
   * Looks up and caches the factory on first use. The connection name is also the CommonInitJNDI
   * key that supplies both the naming context and the JNDI name.
   */
  private TopicConnectionFactory getFactory() throws NamingException{
    TopicConnectionFactory factory = (TopicConnectionFactory)
        factories.get(_connection);
    if(factory == null){
      CommonInitJNDI jndi = CommonInitJNDI.getInstance(_connection);
      Context context = jndi.getInitialContext();
      String jndiName = jndi.getJNDIName();
      factory = (TopicConnectionFactory)context.lookup(jndiName);
      factories.put(_connection, factory);
    }
    return factory;
  }

  /**
   * Creates a connection with the class credentials only when none is cached for this name.
   * Returns null only when the factory lookup yields null.
   */
  private TopicConnection getConnection()
      throws JMSException, NamingException{
    TopicConnection connection = (TopicConnection) connections.get(_connection);
    if(connection == null){
      TopicConnectionFactory factory = getFactory();
      if(factory == null)  return null;
      connection = factory.createTopicConnection(user, password);
      connections.put(_connection, connection);
    }
    return connection;
  }

  private JMSTopicUtil(String conn){
    this._connection = conn;
  }

  /**
   * Synchronized on the class, so concurrent requests for the same name get the same instance.
   */
  public static synchronized JMSTopicUtil getInstance(String conn){
    JMSTopicUtil instance = (JMSTopicUtil) instances.get(conn);
    if(instance == null){
      instance = new JMSTopicUtil(conn);
      instances.put(conn, instance);
    }
    return instance;
  }

  /**
   * Uses a new session and publisher for each message; closing the session also closes the
   * publisher.
   */
  private synchronized void publish(Topic topic, String info)
        throws JMSException, NamingException{

    TopicConnection connection = getConnection();
    if(connection == null)
      throw new JMSException("获取connection失败！");
    
    TopicSession session = connection.createTopicSession(false ,Session.AUTO_ACKNOWLEDGE);
    TopicPublisher publisher = session.createPublisher(topic);
    TextMessage msg = session.createTextMessage(info);
    connection.start();
    publisher.publish(msg);

    session.close();
  }

  /**
   * Topic names are CommonInitJNDI entries too; the resolved Topic is cached by name for all
   * instances.
   */
  private Topic getTopic(String _topic) throws NamingException{
    Topic topic = (Topic) topics.get(_topic);
    if(topic == null){
      CommonInitJNDI jndi = CommonInitJNDI.getInstance(_topic);
      Context context = jndi.getInitialContext();
      String jndiName = jndi.getJNDIName();
      topic = (Topic) context.lookup(jndiName);
      topics.put(_topic, topic);
    }
    return topic;
  }


  public synchronized void publish(String topic, String info)
        throws JMSException, NamingException{
    publish(getTopic(topic), info);
  }

  /**
   * Creates or reopens the durable subscription subscriberName on this topic and blocks until one
   * message arrives, holding the instance lock. JMS requires the connection to have a client
   * identifier for durable subscriptions; nothing here sets one, so it has to come from the
   * factory.
   */
  public synchronized String receive(String topic, String subscriberName)
        throws JMSException, NamingException{
    TopicConnection connection = getConnection();
    if(connection == null)
      throw new JMSException("获取连接失败！");
    TopicSession session = connection.createTopicSession(false ,Session.AUTO_ACKNOWLEDGE);
    
    TopicSubscriber subscriber = session.createDurableSubscriber(
        getTopic(topic), subscriberName);

    // receive on a connection that was never started would block without delivery, so start comes
    // first.
    connection.start();
    TextMessage msg = (TextMessage) subscriber.receive();
    // Closing the session keeps the durable subscription, so a later call with the same subscriber
    // name receives messages published in between.
    session.close();
    if(msg != null)
      return msg.getText();
    return null;
  }

  /**
   * Attaches a listener to a durable subscriber on a new session and returns that session open.
   * Closing the session stops delivery to the listener but leaves the subscription in place.
   */
  public Session setMessageListener(String topic, String subscriberName,
                                    MessageListener listener)
      throws JMSException, NamingException{

    TopicConnection connection = getConnection();
    if(connection == null)
      throw new JMSException("获取连接失败！");

    TopicSession session = connection.createTopicSession(false ,Session.AUTO_ACKNOWLEDGE);

    TopicSubscriber subscriber = session.createDurableSubscriber(
        getTopic(topic), subscriberName);

    connection.start();

    subscriber.setMessageListener(listener);

    return session;
  }

  /**
   * Opens a connection if none is cached, then closes it. All sessions from it, listener sessions
   * included, close with it.
   */
  public void closeConnection()
        throws JMSException, NamingException{
    TopicConnection connection = getConnection();
    if(connection == null)
      return;
    connection.close();
    connections.remove(_connection);
  }

  /**
   * Manual check: publishes one message, reads it back through a durable subscriber, then waits
   * for input beginning with q. On the very first run the subscription is created after the
   * publish, so that message is not held for it and receive waits for a later one.
   */
  public static void main(String [] args){
    JMSTopicUtil util = null;
    try{
      util =  JMSTopicUtil.getInstance("com/neusoft/common/jms/test");
    }catch(Exception e){
      e.printStackTrace();
      System.exit(0);
    }
    try{
      util.publish("com/neusoft/common/jms/testtopic", "hahahahaheiheihei");
      System.out.println(util.receive("com/neusoft/common/jms/testtopic", "subscriber1"));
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
