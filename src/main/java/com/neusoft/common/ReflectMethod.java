/*
 * Describes and runs a reflective call chain: a static method on a class named by string, then
 * optionally a method on the object it returns. Parameter types are kept as "+"-joined type codes
 * that getParams turns into Class arrays, with arguments kept in lists in the same order. invoke
 * runs both steps at once; invokeSource and invokeTarget split them so one source result can be
 * queried repeatedly with changed target settings, as main does.
 */
package com.neusoft.common;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

public class ReflectMethod implements Serializable{
	//属性数据类型
	public static final String	INT="INT";
	/**
	 * These are the only codes getParams maps; INT, FLOAT, DOUBLE and LONG become primitive types,
	 * whose arguments are passed as wrapper objects.
	 */
	public static final String	STRING="STRING";
	public static final String	FLOAT="FLOAT";
	public static final String	DOUBLE="DOUBLE";
	public static final String	LONG="LONG";
	public static final String	PROPERTIES="PROPERTIES";

	//反射方法
	private String sourceClass=null;				//class 名称
	private String sourceMethod=null;				//方法名称
	private String sourceParams="";					//方法参数
	private ArrayList sourceValues=new ArrayList();	//参数值串

	//子反射方法，针对source返回值是一个对象
	private String targetMethod=null;				//方法名称
	private String targetParams="";					//方法参数
	/**
	 * Starts null; setTargetValues creates the list, so it must be called before addTargetValues.
	 */
	private ArrayList targetValues=null;			//参数值串
	/**
	 * Creates new ReflectMethod
	 */
	public ReflectMethod() {
	}

	/**
	 * Creates new ReflectMethod
	 */
	public ReflectMethod(String _sourceClass,String _sourceMethod,String _targetMethod) {
		setSourceClass(_sourceClass);
		setSourceMethod(_sourceMethod);
		setTargetMethod(_targetMethod);
	}

	/**
	 * 克隆构造方法：
	 */
	protected ReflectMethod(ReflectMethod reflectMethod) {
		if (this != reflectMethod){
			this.sourceClass=reflectMethod.sourceClass;
			this.sourceMethod=reflectMethod.sourceMethod;
			this.sourceParams=reflectMethod.sourceParams;
			this.sourceValues=reflectMethod.sourceValues;
			this.targetMethod=reflectMethod.targetMethod;
			this.targetParams=reflectMethod.targetParams;
			this.targetValues=reflectMethod.targetValues;
		}
	}

	public void setSourceClass(String className){
		this.sourceClass=className;
	}
	public void setSourceMethod(String methodName){
		this.sourceMethod=methodName;
	}
	public void setTargetMethod(String methodName){
		this.targetMethod=methodName;
	}
	public void addSourceParams(String dataType){
		// Each call appends "+code"; starting from "", calls with PROPERTIES and then STRING give
		// "+PROPERTIES+STRING".
		this.sourceParams=this.sourceParams+"+"+dataType;
	}
	public void addSourceValue(Object inputValue){
		sourceValues.add(inputValue);
	}

	public void addTargetParams(String dataType){
		this.targetParams=this.targetParams+"+"+dataType;
	}

	public void setTargetParams(String dataType){
		// Replaces rather than appends, so the target can be reset between invokeTarget calls.
		this.targetParams="+"+dataType;
	}
	public void addTargetValues(Object inputValue){
		targetValues.add(inputValue);
	}

	public void setTargetValues(Object inputValue){
		targetValues=new ArrayList() ;
		targetValues.add(inputValue);
	}

	public static Class[] getParams(String params) {
		// StringTokenizer skips empty tokens, so the leading "+" added by the setters yields no
		// entry: "+PROPERTIES+STRING" gives two tokens and an array of Properties.class and
		// String.class.
		StringTokenizer st= new StringTokenizer(params, "+");
		int cntParams = st.countTokens();
		Class[] types=new Class[cntParams];

		for (int i = 0; i < cntParams; i++) {
			String token = st.nextToken();
			// Interned strings are the same reference exactly when their contents are equal; a
			// token matching no code leaves its slot null.
			if (token.intern()== "STRING".intern()) {
				types[i]=String.class;
			}
			else if (token.intern()== "INT".intern()) {
				types[i]=Integer.TYPE;
			}
			else if (token.intern()== "FLOAT".intern()) {
				types[i]=Float.TYPE;
			}
			else if (token.intern()== "DOUBLE".intern()) {
				types[i]=Double.TYPE;
			}
			else if (token.intern()== "LONG".intern()) {
				types[i]=Long.TYPE;
			}
			else if (token.intern()== "PROPERTIES".intern()) {
				types[i]=Properties.class;
			}
		}
		return types;
	}

	public String invoke() throws Exception{
		String msg=null;
		Object sourceResult=null;

		Class sourceClassMain=Class.forName(sourceClass);

		// getDeclaredMethod finds only methods declared in that class itself, matched by name and
		// the exact type array.
		Method methSource=sourceClassMain.getDeclaredMethod(sourceMethod,getParams(sourceParams));
		// The receiver is null, so the source method has to be static.
		sourceResult=methSource.invoke(null,sourceValues.toArray());
		// With no target method set, the source result's text is returned; a null source result
		// makes either branch throw NullPointerException.
		if (targetMethod!=null&& targetMethod.intern()!="".intern()) {
			// The target is looked up on the runtime class of the result, not on the declared
			// return type.
			Class targetClassMain=sourceResult.getClass();
			Method methTarget=targetClassMain.getDeclaredMethod(targetMethod,getParams(targetParams));
			msg=methTarget.invoke(sourceResult,targetValues.toArray()).toString();
		}
		else
			msg=sourceResult.toString();
		return msg;
	}
	public Object invokeSource() throws Exception{
		Object msg=null;
		Class sourceClassMain=Class.forName(sourceClass);
		Method methSource=sourceClassMain.getDeclaredMethod(sourceMethod,getParams(sourceParams));
		msg=methSource.invoke(null,sourceValues.toArray());
		return msg;
	}

	public String invokeTarget(Object sourceResult) throws Exception{
		String msg;
		Class targetClassMain=sourceResult.getClass();
		Method methTarget=targetClassMain.getDeclaredMethod(targetMethod,getParams(targetParams));
		msg=methTarget.invoke(sourceResult,targetValues.toArray()).toString();
		return msg;
	}
	/**
	 * Test routine
	 */
	public static void main(String args[]) {
		ReflectMethod test=new ReflectMethod();
		Properties inputProps=new Properties();
		inputProps.setProperty("acptsiteareaid","A24041101");
		inputProps.setProperty("svcid","S10");
		inputProps.setProperty("applyevent","A01");
		test.setSourceClass("com.neusoft.basicfunc.BasicFunc");

		test.setSourceMethod("getAcceptCheck");
		test.addSourceParams("PROPERTIES");
		test.addSourceValue(inputProps);
		try{
			Object msg=test.invokeSource();
			test.setTargetMethod("getProperty");
			test.setTargetParams("STRING");
			test.setTargetValues("prompt");
			System.out.println("prompt="+test.invokeTarget(msg));
			test.setTargetMethod("getProperty");
			test.setTargetParams("STRING");
			test.setTargetValues("code");
			System.out.println("code="+test.invokeTarget(msg));

		} catch(Exception x){
			x.printStackTrace();
		}

	}
}
