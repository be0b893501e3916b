/*
 * Renders a JSP end tag that walks a flat, depth-ordered FunctionCollection once and writes it as
 * nested XML menu elements. Each top row becomes a MainMenu, and the rows after it with layer 1,
 * 2, 3 and 4 or more become Sub1 to Sub4 entries inside Level1 to Level4 wrappers. The container
 * supplies the page context and parent, and the page supplies funColl; doStartTag skips the body,
 * so all output happens in doEndTag. While walking, it collects each nested row's function id into
 * an all-functions list and the selected ones into an all-selected list. It marks a MainMenu as
 * selected when any row beneath it is selected.
 */
package com.neusoft.popedom.taglibs;

import com.neusoft.common.SysLog;
import com.neusoft.common.SysMaint;
import com.neusoft.popedom.FunctionCollection;
import com.neusoft.popedom.FunctionInfo;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

//根据FunctionCollection取得数据，画出菜单树
public class FunctionTag implements Tag{
    private PageContext pageContext = null;
    private Tag parent =null;
    
    /**
     * Rows to render, in depth-first order with a layer on each row; set through setFunColl and
     * not cleared by release, so a reused tag instance keeps it.
     */
    private FunctionCollection funColl = null;
    
    //根据function_sign取得function_type的方法
    private String getFunctionType(int function_sign){
    	if (function_sign ==FunctionInfo.FUNCTION_BUTTON){
    		return "button";
    	}else if (function_sign ==FunctionInfo.FUNCTION_WINDOW){
    		return "window";
    	}else{
    		return "menu";
    	}
    }


    /**
     * Shared logger and the class name passed to it for the debug trace written in doEndTag.
     */
    static SysLog sysLog = SysLog.getInstance(new Long(40));
    static String className = FunctionTag.class.getName();

	public void setPageContext(PageContext pageContext) {
		this.pageContext = pageContext;
	}

	public Tag getParent() {
		return parent;
	}

	public void setParent(Tag parent) {
		this.parent=parent;
	}

	/**
	 * Returns EVAL_PAGE on every normal path; a null or empty collection writes nothing at all,
	 * not even the AllFunction and AllSelect elements.
	 */
	public int doEndTag() throws JspException {
		FunctionCollection funColl = getFunColl();
		if (funColl == null || funColl.getRowCount() == 0)
			return Tag.EVAL_PAGE;
		StringBuffer stb = new StringBuffer();

		//保存所有可以选择的权限id号。
		StringBuffer allSelect = new StringBuffer("-");
		//保存所有权限id号。
		StringBuffer allFunction = new StringBuffer("-");

		// Cursor over the collection's rows; every nested loop advances this same index, so each
		// row is read and emitted once, in order.
		int r = 0;
		
		FunctionInfo function = null;
		
		//取得系统号
		int systemNumber=0;
		
        //取得id号
        String parent_id1 = null;
        String parent_id2 = null;
        String parent_id3 = null;
        String parent_id4 = null;
        
        // Turns true once any row under the current main menu is selected, and is written as that
        // MainMenu's Selected value.
        boolean flag = false ;

		sysLog.debug(className,"doEndTag","devuser","Begin do loop",SysLog.BY_TAGLIB);
        
       // Each pass starts one MainMenu from row r without checking its layer; after the first
       // pass, r lands on a row whose layer is below 1, because only such a row ends Level1.
       while (r < funColl.getRowCount()){

       		// SysNumber is the row index of the enclosing main menu, repeated on all its
       		// descendants; for rows 0 to 2 with layers 0, 1 and 2, all three carry SysNumber 0
       		// while Number is 0, 1 and 2.
       		systemNumber=r;

        	flag = false;
        	
			function = funColl.getFunctionInfo( r );
            stb.append("\t<MainMenu>\n");
            // The main menu ID is "Z", then the system id as formatted by SysMaint.changeString,
            // then the escaped function string; the top row's own id is never added to AllFunction
            // or AllSelect.
            stb.append("\t\t<ID>").append("Z").append( SysMaint.changeString(String.valueOf(function.getSystem_id()), 2, 0, "0") ).append( SysMaint.prepareXml(function.getFunction_string()) ).append("</ID>\n");
            stb.append("\t\t<Name>").append( SysMaint.prepareXml(function.getFunction_name()) ).append("</Name>\n");
			stb.append("\t\t<Page_link>").append( SysMaint.prepareXml(function.getPage_link()) ).append("</Page_link>\n");
			stb.append("\t\t<IfSun>").append( function.getIfChild() ).append("</IfSun>\n");
			stb.append("\t\t<Number>").append( r ).append("</Number>\n");
			stb.append("\t\t<SysNumber>").append( systemNumber ).append("</SysNumber>\n");       
			stb.append("\t\t<FunctionID>").append( function.getFunction_id() ).append("</FunctionID>\n"); 				
	        stb.append("\t\t<Level1>\n");
	        // Same text as the ID above; each deeper ID appends "_" and the child's escaped
	        // function string to its parent's ID, so IDs form a path down the tree.
	        parent_id1 = new StringBuffer("Z").append( SysMaint.changeString(String.valueOf(function.getSystem_id()), 2, 0, "0") ).append( SysMaint.prepareXml(function.getFunction_string()) ).toString();
	        stb.append("\t\t\t<ParentID>").append( parent_id1 ).append("</ParentID>\n");


		       r++;


			   //一级功能，一直到完全退出一级功能
			   level1:
			   while (true){
	                //取得二级功能，如果已经不是二级功能了，就结束
	                if ( r < funColl.getRowCount() ) {
	                	function = funColl.getFunctionInfo( r );
	                }
	                // The bound check comes first, so at the end of the rows function still holds
	                // the last row and its layer is never consulted. Breaking here returns control
	                // to the outer loop, which reads this same row r as the next main menu.
	                if ( r >= funColl.getRowCount() || function.getLayer() <1 ) {
	                	//提前结束该层
	                	stb.append("\t\t</Level1>\n");
	                    //包含下级菜单是否选中的信息
	            		stb.append("    <Selected>").append( flag ).append("</Selected>\n");
	                    //分类功能菜单结束
	                    stb.append("\t</MainMenu>\n");
	    	            //正常结束该层
	                    break;
	                }else{
	                	stb.append("\t\t\t<Sub1>\n");
	                	stb.append("\t\t\t\t<ID>").append( parent_id1 ).append("_").append( SysMaint.prepareXml(function.getFunction_string()) ).append("</ID>\n");
	                	stb.append("\t\t\t\t<ParentID>").append( parent_id1 ).append("</ParentID>\n");
	                	stb.append("\t\t\t\t<Name>").append( SysMaint.prepareXml(function.getFunction_name()) ).append("</Name>\n");
						stb.append("\t\t\t\t<Page_link>").append( SysMaint.prepareXml(function.getPage_link()) ).append("</Page_link>\n");
						stb.append("\t\t\t\t<IfSun>").append( function.getIfChild() ).append("</IfSun>\n");
						stb.append("\t\t\t\t<Number>").append( r ).append("</Number>\n");
			            stb.append("\t\t\t\t<SysNumber>").append( systemNumber ).append("</SysNumber>\n");						
			            stb.append("\t\t\t\t<Type>").append( getFunctionType(function.getFunction_sign()) ).append("</Type>\n");
						stb.append("\t\t\t\t<Open_method>").append( function.getOpen_method() ).append("</Open_method>\n");
						stb.append("\t\t\t\t<Selected>").append( function.getIfSelect() ).append("</Selected>\n");
			    		stb.append("\t\t\t\t<FunctionID>").append( function.getFunction_id() ).append("</FunctionID>\n");
	                }
	                
				    // Ids build up as dash-separated lists with a leading and trailing dash: ids 5
				    // and 7 give "-5-7-", and no ids leave just "-".
				    if( function.getIfSelect() ){
				    	allSelect.append( function.getFunction_id() ).append("-");
					    flag = true ;
				    }
				    
					allFunction.append( function.getFunction_id() ).append("-");                

	                //下一个功能
	                r++;
				
	                //由二级功能产生三级功能
	                if (function.getIfChild()){
	                	parent_id2 = new StringBuffer(parent_id1).append("_").append( SysMaint.prepareXml(function.getFunction_string()) ).toString();
	                	stb.append("\t\t\t\t<Level2>\n");
	                	stb.append("\t\t\t\t\t<ParentID>").append( parent_id2 ).append("</ParentID>\n");

		       		    level2:
		       		    while ( true ) {
	            		 	//取得三级功能，如果已经不是三级功能了，就结束
	            		 	if ( r < funColl.getRowCount() ) {
		                		function = funColl.getFunctionInfo( r );
	            		 	}
				            // A row at layer below 2 belongs to an outer level, so this closes
				            // Level2 and the open Sub1 and hands the same row back to level1
				            // without advancing r.
				            if ( r >= funColl.getRowCount() || function.getLayer() <2 ) {
			                	//提前结束该层
			                	stb.append("\t\t\t\t</Level2>\n");
				                //分类功能菜单结束
				                stb.append("\t\t\t</Sub1>\n");
			                    //正常结束该层
				                continue level1;
				             }else{
    	            		 	function = funColl.getFunctionInfo( r );
				             	stb.append("\t\t\t\t\t<Sub2>\n");
				            	stb.append("\t\t\t\t\t\t<ID>").append( parent_id2 ).append("_").append( SysMaint.prepareXml(function.getFunction_string()) ).append("</ID>\n");
				            	stb.append("\t\t\t\t\t\t<ParentID>").append( parent_id2 ).append("</ParentID>\n");
				            	stb.append("\t\t\t\t\t\t<Name>").append( SysMaint.prepareXml(function.getFunction_name()) ).append("</Name>\n");
								stb.append("\t\t\t\t\t\t<Page_link>").append( SysMaint.prepareXml(function.getPage_link()) ).append("</Page_link>\n");
								stb.append("\t\t\t\t\t\t<IfSun>").append( function.getIfChild() ).append("</IfSun>\n");
								stb.append("\t\t\t\t\t\t<Number>").append( r ).append("</Number>\n");
						        stb.append("\t\t\t\t\t\t<SysNumber>").append( systemNumber ).append("</SysNumber>\n");							
						        stb.append("\t\t\t\t\t\t<Type>").append( getFunctionType(function.getFunction_sign()) ).append("</Type>\n");							
						    	stb.append("\t\t\t\t\t\t<Open_method>").append( function.getOpen_method() ).append("</Open_method>\n");
								stb.append("\t\t\t\t\t\t<Selected>").append( function.getIfSelect() ).append("</Selected>\n");							
			   				    stb.append("\t\t\t\t\t\t<FunctionID>").append( function.getFunction_id() ).append("</FunctionID>\n");
			   				    if ( function.getIfSelect() ){
    			                    allSelect.append( function.getFunction_id() ).append("-");
    				    		    flag = true ;									    				    									
								}
								allFunction.append( function.getFunction_id() ).append("-");                  				 
						    	r++;

						        //由三级功能产生四级功能
						        if (function.getIfChild()){
    	                            parent_id3 = new StringBuffer(parent_id2).append("_").append( SysMaint.prepareXml(function.getFunction_string()) ).toString();
    	        	                stb.append("\t\t\t\t\t\t<Level3>\n");
    	                            stb.append("\t\t\t\t\t\t\t<ParentID>").append( parent_id3 ).append("</ParentID>\n");

           		                    level3:
           		                    while ( true ) {
           		                    	if ( r < funColl.getRowCount() ) {
				                	    	function = funColl.getFunctionInfo( r );
           		                    	}
								        // At the end of the rows, closing moves outward: each
								        // level closes its wrapper and parent entry, then
								        // continues the enclosing loop, which fails the same bound
								        // check, until the outer loop ends.
								        if ( r >= funColl.getRowCount() || function.getLayer() <3 ){
								        	stb.append("\t\t\t\t\t\t</Level3>\n");
									        stb.append("\t\t\t\t\t</Sub2>\n");
	            					        continue level2;
									    }else{
    	            						stb.append("\t\t\t\t\t\t\t<Sub3>\n");
									    	stb.append("\t\t\t\t\t\t\t\t<ID>").append( parent_id3 ).append("_").append( SysMaint.prepareXml(function.getFunction_string()) ).append("</ID>\n");
						            		stb.append("\t\t\t\t\t\t\t\t<ParentID>").append( parent_id3 ).append("</ParentID>\n");
						    				stb.append("\t\t\t\t\t\t\t\t<Name>").append( SysMaint.prepareXml(function.getFunction_name()) ).append("</Name>\n");
    									    stb.append("\t\t\t\t\t\t\t\t<Page_link>").append( SysMaint.prepareXml(function.getPage_link()) ).append("</Page_link>\n");
									    	stb.append("\t\t\t\t\t\t\t\t<IfSun>").append( function.getIfChild() ).append("</IfSun>\n");
									        stb.append("\t\t\t\t\t\t\t\t<Number>").append( r ).append("</Number>\n");
						                    stb.append("\t\t\t\t\t\t\t\t<SysNumber>").append( systemNumber ).append("</SysNumber>\n");
						                    stb.append("\t\t\t\t\t\t\t\t<Type>").append( getFunctionType(function.getFunction_sign()) ).append("</Type>\n");
    										stb.append("\t\t\t\t\t\t\t\t<Open_method>").append( function.getOpen_method() ).append("</Open_method>\n");
    										stb.append("\t\t\t\t\t\t\t\t<Selected>").append( function.getIfSelect() ).append("</Selected>\n");   										
				   							stb.append("\t\t\t\t\t\t\t\t<FunctionID>").append( function.getFunction_id() ).append("</FunctionID>\n");
				   				   			if ( function.getIfSelect() ){
		                    					allSelect.append( function.getFunction_id() ).append("-");
		    									flag = true ;
		    								}											   				
							                allFunction.append( function.getFunction_id() ).append("-");
										    r++;

									        //由四级功能产生五级功能
									        if ( function.getIfChild() ){
    	                						parent_id4 = new StringBuffer(parent_id3).append("_").append( SysMaint.prepareXml(function.getFunction_string()) ).toString();
    	        	                			stb.append("\t\t\t\t\t\t\t\t<Level4>\n");
    	                						stb.append("\t\t\t\t\t\t\t\t\t<ParentID>").append( parent_id4 ).append("</ParentID>\n");
    											// Innermost level: every row of layer 4 or more is
    											// written as a flat Sub4 and closed at once, so
    											// deeper rows are not nested further.
    											while ( true ) {
    												if ( r < funColl.getRowCount() ) {
										    	    	function = funColl.getFunctionInfo( r );
    												}
			 	                      		 	    if ( r >= funColl.getRowCount() || function.getLayer() <4 ){
    	            									stb.append("\t\t\t\t\t\t\t\t</Level4>\n");
								     		      	    stb.append("\t\t\t\t\t\t\t</Sub3>\n");
										    	        continue level3;
			   				   		   	        }else{
			                       				stb.append("\t\t\t\t\t\t\t\t\t<Sub4>\n");
												    stb.append("\t\t\t\t\t\t\t\t\t\t<ID>").append( parent_id4 ).append("_").append( SysMaint.prepareXml(function.getFunction_string()) ).append("</ID>\n");
    												stb.append("\t\t\t\t\t\t\t\t\t\t<ParentID>").append( parent_id4 ).append("</ParentID>\n");
												    stb.append("\t\t\t\t\t\t\t\t\t\t<Name>").append( SysMaint.prepareXml(function.getFunction_name()) ).append("</Name>\n");
												    stb.append("\t\t\t\t\t\t\t\t\t\t<Page_link>").append( SysMaint.prepareXml(function.getPage_link()) ).append("</Page_link>\n");
												    stb.append("\t\t\t\t\t\t\t\t\t\t<IfSun>").append( function.getIfChild() ).append("</IfSun>\n");
									                stb.append("\t\t\t\t\t\t\t\t\t\t<Number>").append( r ).append("</Number>\n");
                                                    stb.append("\t\t\t\t\t\t\t\t\t\t<SysNumber>").append( systemNumber ).append("</SysNumber>\n");
									                stb.append("\t\t\t\t\t\t\t\t\t\t<Type>").append( getFunctionType(function.getFunction_sign()) ).append("</Type>\n");
												    stb.append("\t\t\t\t\t\t\t\t\t\t<Open_method>").append( function.getOpen_method() ).append("</Open_method>\n");
												    stb.append("\t\t\t\t\t\t\t\t\t\t<Selected>").append( function.getIfSelect() ).append("</Selected>\n");
			   				    					stb.append("\t\t\t\t\t\t\t\t\t\t<FunctionID>").append( function.getFunction_id() ).append("</FunctionID>\n");
			   				    					if ( function.getIfSelect() ){
		                	    				        allSelect.append( function.getFunction_id() ).append("-");
		    		    							    flag = true ;
		    		    							}											   				   	
							            		    allFunction.append( function.getFunction_id() ).append("-");
												    stb.append("\t\t\t\t\t\t\t\t\t</Sub4>\n");
    	        											r++;
	    				    				    	}											
												}
							        		}
									        // Reached only when this Sub3 had no children;
									        // otherwise the level4 loop already closed it before
									        // continuing level3.
									        stb.append("\t\t\t\t\t\t\t</Sub3>\n");
										}
					    			}
					    	}

					    	// Reached only for a Sub2 without children; a Sub2 with children is
					    	// closed by the level3 loop.
					    	stb.append("\t\t\t\t\t</Sub2>\n");
							}
				    }
					}

				    // Reached only for a Sub1 without children; a Sub1 with children is closed by
				    // the level2 loop.
				    stb.append("\t\t\t</Sub1>\n");
				}
    		}
			
			//包含所有的权限id号信息
			stb.append("<AllFunction>");            
			// The id lists follow all main menus as sibling elements, so the output has several
			// top-level elements rather than one root.
			stb.append(allFunction.toString());
			stb.append("</AllFunction>\n");
			
			//包含所有可以选择的权限id号信息
			stb.append("<AllSelect>");
    		stb.append(allSelect.toString());
    		stb.append("</AllSelect>\n");    		

			try {
	   			// Output goes to the page's current writer; an IOException becomes a JspException
	   			// that carries only its message.
	   			pageContext.getOut().write(stb.toString());
       		}catch (IOException ioe){
       			throw new JspException("IO Error: "+ioe.getMessage());
       		}
		return Tag.EVAL_PAGE;
	}

	/**
	 * Leaves funColl and the container-set fields as they are.
	 */
	public void release() {
	}

	public FunctionCollection getFunColl() {
		return funColl;
	}

	public void setFunColl(FunctionCollection collection) {
		funColl = collection;
	}

	/**
	 * The body is never evaluated; all output is produced in doEndTag.
	 */
	public int doStartTag() throws JspException {
		return SKIP_BODY;			
	}

}
