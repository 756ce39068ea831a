/*
 * Listens for inserts and updates on the instruction-result cache and turns each terminal command
 * response into a database update plus a JSON message on a push cache keyed by user code. For
 * image or audio replies with result 0, the reported file is first moved into file storage, and
 * the response content is rewritten to a path relative to the storage base. Images also get two
 * resized copies, which are recorded in the database. Audio also gets MP3 and WAV conversions.
 * Details are fetched and the message is built only after the database update succeeds, and any
 * failure ends handling with a log entry. The JSON is built with per-thread helpers, so concurrent
 * events do not share buffers.
 */
package com.allevel.vms.coherence.listener;

import com.allevel.vms.coherence.entity.DTerminalCommandResponse;
import com.allevel.vms.coherence.entity.InstructDetails;
import com.allevel.vms.coherence.util.CoherenceConstant;
import com.allevel.vms.dbutil.CommandDbProcesser;
import com.allevel.vms.util.CommandDetailsJson;
import com.allevel.vms.util.FileTypeEnum;
import com.allevel.vms.util.ImgAndVioceProcesser;
import com.allevel.vms.util.Listener808Util;
import com.allevel.vms.util.VoiceConertUtil;
import com.tangosol.net.CacheFactory;
import com.tangosol.net.NamedCache;
import com.tangosol.util.MapEvent;

import java.beans.IntrospectionException;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class InstructListener808 extends BaseListener{
	
    private static final Logger logger = Logger.getLogger(InstructListener808.class);
    
    private static final int fileCmd = 0x72; //图片的指令上报命令
    private static final int voiceCmd = 0x75;  //音频的指令上报命令
    
    /**
     * getInstructMessage appends the details JSON and a closing brace, giving
     * {datatype:"command",data:<json>}.
     */
    private static final String  cmdPre="{datatype:\"command\",data:"; 
    /**
     * These suffixes replace the audio file's extension, so "/d/a.x" is converted to "/d/a_t.mp3"
     * and "/d/a_t.wav".
     */
    private static final String MP3 = "_t.mp3";
    private static final String WAV = "_t.wav";
    
    
    private NamedCache pushCache;//向前台推送的
    
    private CommandDbProcesser dbTool;
    
    /**
     * 初始化一个json转换类
     */
    private static ThreadLocal<CommandDetailsJson>jsonTool = new ThreadLocal<CommandDetailsJson>(){
		@Override
		protected CommandDetailsJson initialValue() {
			// An IntrospectionException is logged and null becomes this thread's value.
			try {
				return new CommandDetailsJson();
			} catch (IntrospectionException e) {
				logger.error("CommandDetailsJson 实例化失败。"+e.getMessage(),e);
				e.printStackTrace();
				return null;
			}
		}
    };
    
    
    /**
     * Each thread has its own builder, so getInstructMessage can clear and refill it while other
     * event threads do the same.
     */
    private static ThreadLocal<StringBuilder> sb = new ThreadLocal<StringBuilder>(){
		@Override
		protected StringBuilder initialValue() {
			return new StringBuilder();
		}
	};
	
	
	public InstructListener808(){
		// Registers for both inserts and updates, so a response that is rewritten in the cache is
		// processed again.
		super(CoherenceConstant.INSTRUCTION_RESULT_CACHE,StartListener.ListenerEnum.Inst808Response);
		
		addFlag(INSERT);
		addFlag(UPDATE);
		//向前台缓存推送的缓存
		pushCache = CacheFactory.getCache("vms_wy_cahce_command");
		//初始化一个工具类
		dbTool = new CommandDbProcesser();
	}
	
	public void startListener(){
		super.startListener();
		logger.info("---------- 开始808 指令结果监听 ------------");
	}
	
	public void stopListner(){
		super.stopListner();
		logger.info("---------- 结束808 指令结果监听 ------------");
	}
	
	@Override
	protected void process(MapEvent evt) {
		
		
		logger.info("监听insert方法接收到一个指令反馈");
		
		// Only DTerminalCommandResponse values are handled; anything else, including a null new
		// value, is logged and dropped.
		Object value = evt.getNewValue();
		if(value == null || !(value instanceof DTerminalCommandResponse)){
			logger.info("监听insert方法接收到的指令反馈不是合格的对象：DTerminalCommandResponse");
			return;
		}
		
		DTerminalCommandResponse comdResponse = (DTerminalCommandResponse)value;
		logger.info("开始处理指令反馈对象...");
		// Exceptions are caught and logged so that a failing response never escapes process.
		try {
			receiveCommdResponse(comdResponse);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		logger.info("结束处理指令反馈对象...");
	}
	
	/**
	 * 接收指令的返回对象：
	 * 第一步、将相关的字段根据命令的不同分别进行处理
	 * 第二步、将返回处理存入到数据库
	 * 第三步、将处理好的相关信息，存入到推送缓存，有专门的人员进行推送
	 * @param comdResponse
	 */
	private void receiveCommdResponse(DTerminalCommandResponse comdResponse){
		
		int cmdID = comdResponse.getCmdID();
		int result = comdResponse.getResult();
		
		long id = comdResponse.getSeqID();
		
		logger.info("接收的指令反馈信息，命令ID:"+cmdID+",返回状态："
			+result+"，反馈ID:"+id);
		//在返回处理中包含文件地址（图片，音频）
		if((fileCmd == cmdID || voiceCmd == cmdID) && result == 0){
			
			
			String url = comdResponse.getContent();
			
			if(url == null || "".equals(url)){
				logger.error("文件URL为空，不作处理");
				return;
			}
			
			if(fileCmd == cmdID){
				logger.info("图片文件地址："+url);
				url = proceImgByUrl(id, url);
				if(url == null){
					logger.error("文件处理出错");
					return;
				}
				
				// Removes the storage base directory plus seven more characters from the absolute
				// path. With a five-character base, the first twelve characters are dropped. The
				// audio branch drops six.
				url = url.substring(Listener808Util.getBaseDirPath(Listener808Util.SAVE_TO_HDFS).length()+7);
			}else if(voiceCmd == cmdID){
				logger.info("音频文件地址："+url);
				url = processVoiceByUrl(id, url);
				if(url == null){
					logger.error("文件处理出错");
					return;
				}
				//获取的文件路径是绝对路径,需要进行处理
				url = url.substring(Listener808Util.getBaseDirPath(Listener808Util.SAVE_TO_HDFS).length()+6);
			}
			
			//更新返回URL
			comdResponse.setContent(url);
		}
		
		logger.info("开始更新指令返馈表...");
		
		//处理结果放入数据库
		boolean updateBack = dbTool.updateCommand(comdResponse);
		logger.info("结束更新指令返馈表...");
		//更新数据结果失败
		if(!updateBack){
			logger.error("更新指令反馈表失败...");
			return;
		}
		
		//补充数据，车辆，车组，以及操作员的信息，用于缓存转发
		InstructDetails ext = dbTool.getDetails(comdResponse);
		if(ext == null){
			logger.error("指令详细结果获取失败");
			return;
		}
		
		String res = getInstructMessage(ext);
		
		//向推送缓存里放数据
		String userCode = ext.getUserCode();  
		
		logger.info("将返馈信息放入推送缓存...");
		
		//指令100 需要补插下发记录
		if(cmdID == 0x64){
			dbTool.insertCommand(comdResponse);
		}
		
		// The key is the user code, so a newer message for the same user replaces an earlier one
		// still in the cache.
		pushCache.put(userCode, res);
	}

	/**
	 * 音频文件处理
	 * @param id
	 * @param url
	 * @return
	 */
	private String processVoiceByUrl(long id ,String url) {
		/**如果音频文件有错，不需要退出**/
		if(url == null || -1 ==  url.lastIndexOf(".")){
			logger.warn("文件格式不正确： "+url);
		}
		
		// Each conversion has its own try block, so a failed MP3 conversion does not stop the WAV
		// attempt or the move of the original. The moved paths of the converted files are only
		// checked for null.
		String targetFile = null;
		//音频格式转换
		try {
			//mp3
			targetFile = url.substring(0, url.lastIndexOf(".")) + MP3;
			VoiceConertUtil.toMp3(url, targetFile);
			
			targetFile = Listener808Util.moveFile(targetFile, FileTypeEnum.VOICE, Listener808Util.SAVE_TO_HDFS);
			if(targetFile == null){
				logger.warn("文件存储失败");
			}
			
			
		}catch (Exception e) {
			logger.error("音频格式转换出错，" + e.getMessage(), e);
			e.printStackTrace();
		}
		
		//wav
		try {
			targetFile = url.substring(0, url.lastIndexOf(".")) + WAV;
			VoiceConertUtil.toWav(url, targetFile);
			
			targetFile = Listener808Util.moveFile(targetFile, FileTypeEnum.VOICE, Listener808Util.SAVE_TO_HDFS);
			if(targetFile == null){
				logger.warn("文件存储失败");
			}
			
		}catch (Exception e) {
			logger.error("音频格式转换出错，" + e.getMessage(), e);
			e.printStackTrace();
		}
		
		//原文件也移动到文件服务器路径下
		String filePath = Listener808Util.moveFile(url, FileTypeEnum.VOICE, Listener808Util.SAVE_TO_HDFS);
		
		// The extension is dropped from the moved original, so "/d/a.x" is returned as "/d/a". A path
		// with no extension is returned as it is, and null (the store failed) as null.
		if(filePath == null || -1 == filePath.lastIndexOf(".")){
			return filePath;
		}
		return filePath.substring(0, filePath.lastIndexOf("."));
	}

	/**
	 * 文件处理，此处的文件只能是图片
	 * 如果有其它的文件，需要重新进行处理
	 * @param id
	 * @param url
	 * @return
	 */
	private String proceImgByUrl(long id,String url) {
		
		//放入到指定的文件服务器路径下
		String filePathName = Listener808Util.moveFile(url, FileTypeEnum.JPG, Listener808Util.SAVE_TO_HDFS);
		
		//图片压缩
		String S_img_h_w =ImgAndVioceProcesser.getWH("S");
		// getWH gives "height,width" text, so "120,160" yields height 120 and width 160.
		String[] hw = S_img_h_w.split(",");
		int s_height=Integer.parseInt(hw[0]);
		int s_width=Integer.parseInt(hw[1]);
		
		String s_imgurl = ImgAndVioceProcesser.processImg(filePathName,"S",s_height,s_width);
		//图片压缩
		String m_img_h_w =ImgAndVioceProcesser.getWH("M");
		String[] m_hw = m_img_h_w.split(",");
		int m_height=Integer.parseInt(m_hw[0]);
		int m_width=Integer.parseInt(m_hw[1]);
		
		String m_imgurl = ImgAndVioceProcesser.processImg(filePathName,"M",m_height,m_width);
		
		// If either resize yields null, no image row is saved and the caller stops.
		if(m_imgurl==null||s_imgurl==null){
			logger.error("图片大小转换失败！");
			return null;
		}
		
		//将图片的信息入库
		try {
			logger.info("图片信息入库,小图URL:"+s_imgurl+",w:"+s_width+",h:"+s_height+";中图URL:"+m_imgurl+",w:"+m_width+",h:"+m_height);
			// All three paths are stored with the base directory removed. The original is stored
			// with width and height 0. The sequence id ties the rows to this response.
			dbTool.saveImgurl(
					//原图
					filePathName.replace(Listener808Util.getBaseDirPath(Listener808Util.SAVE_TO_HDFS),""),0,0,
					//缩图
					s_imgurl.replace(Listener808Util.getBaseDirPath(Listener808Util.SAVE_TO_HDFS),""),s_width,s_height,
					//中图
					m_imgurl.replace(Listener808Util.getBaseDirPath(Listener808Util.SAVE_TO_HDFS),""),m_width,m_height,
					id);
		} catch (SQLException e) {
			logger.error("图片URL入库错误！");
			e.printStackTrace();
			return null;
		}
		
		return filePathName;
	}

	/**
	 * 生成向推送缓存里放的数据
	 * @param value
	 * @return
	 */
	private String getInstructMessage(InstructDetails value) {
		
		
		// The per-thread builder keeps text from its previous call, so it is emptied first.
		sb.get().delete(0, sb.get().length());
		
		sb.get().append(cmdPre);
		
		if(value != null){
			sb.get().append(jsonTool.get().toJson(value)).append("}");
		}else{
			sb.get().append("}");
		}
		
		logger.debug(sb.get().toString());
		
		return sb.get().toString();
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {

		InstructListener808 listener = new InstructListener808();
		listener.startListener();
	}

}
