package com.allevel.vms.coherence.entity;

import com.tangosol.io.pof.annotation.Portable;
import com.tangosol.io.pof.annotation.PortableProperty;

import java.io.Serializable;

/**
 * 终端命令对应列表
 */
@Portable
public class DTerminalCommandResponse implements Serializable {

	/**
	 * The PortableProperty indexes 0 to 4 fix the POF layout. Renumbering or reusing one breaks
	 * reading of data written with the old indexes.
	 */
	private static final long serialVersionUID = 6591242681588050245L;

	/**
	 * 车vid号
	 */
	@PortableProperty(0)
	private String vid;

	/**
	 * 流水号
	 */
	@PortableProperty(1)
	private long seqID;

	/**
	 * <pre>
	 * 响应内容  目前有三种情况：0-已接收 ，
	 * 1-已进入终端（即发送给通讯模块） ，
	 * 2- 通讯模块无响应（即发给了通讯模块无响应）
	 * </pre>
	 */
	@PortableProperty(2)
	private int result;
	
	/**
	 * 结果
	 */
	@PortableProperty(3)
	private String content;
	
	/**
	 * 命令id
	 */
	@PortableProperty(4)
	private int cmdID;

	/**
	 * @return the vid
	 */
	public String getVid() {
		return vid;
	}

	/**
	 * @param vid
	 *            the vid to set
	 */
	public void setVid(String vid) {
		this.vid = vid;
	}

	/**
	 * @return the seqID
	 */
	public long getSeqID() {
		return seqID;
	}

	/**
	 * @param seqID
	 *            the seqID to set
	 */
	public void setSeqID(long seqID) {
		this.seqID = seqID;
	}

	/**
	 * @return the result
	 */
	public int getResult() {
		return result;
	}

	/**
	 * @param result
	 *            the result to set
	 */
	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * result holds the 0, 1 or 2 delivery state described on that field. content holds the text of
	 * the outcome.
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCmdID() {
		return cmdID;
	}

	public void setCmdID(int cmdID) {
		this.cmdID = cmdID;
	}

	@Override
	public String toString() {
		// Prints every field; a null vid or content appears as "null".
		StringBuilder sb = new StringBuilder();
		sb.append("DTerminalCommandResponse [");
		sb.append("vid=").append(vid);
		sb.append(", seqID=").append(seqID);
		sb.append(", result=").append(result);
		sb.append(", content=").append(content);
		sb.append(", cmdID=").append(cmdID);
		sb.append("]");

		return sb.toString();
	}

}
