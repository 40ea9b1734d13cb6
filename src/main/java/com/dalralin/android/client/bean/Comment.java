/*
 * Holds one review: the author's nickname and avatar url, the text, the time as a ready-made
 * string, an overall score and three int ratings. It is serializable but is not a reply bean, so
 * it carries no code or description. id can be set but has no getter.
 */
package com.dalralin.android.client.bean;

import java.io.Serializable;

/**
 * 评论. quality, attitude and efficiency are the three ratings of a trade's comment.
 */
public class Comment implements Serializable {

	/**
	 * Fixed, so that compatible field changes keep instances serialized earlier readable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 评论id
	 */
	private long id;
	/**
	 * 评论人昵称
	 */
	private String nickName;
	/**
	 * 评论人头像
	 */
	private String avatar;
	/**
	 * 评论内容
	 */
	private String content;
	/**
	 * 评论时间
	 */
	private String createTime;
	/**
	 * 评分
	 */
	private double score;
	/**
	 * 质量
	 */
	private int quality;
	/**
	 * 态度
	 */
	private int attitude;
	/**
	 * 效率
	 */
	private int efficiency;

	public void setId(long id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Returns a double, so string concatenation prints it with a decimal point, for example 4.0
	 * rather than 4.
	 */
	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	/**
	 * The three ratings are ints, unlike score, and ResourceEvaAdapter does not show them.
	 */
	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public int getAttitude() {
		return attitude;
	}

	public void setAttitude(int attitude) {
		this.attitude = attitude;
	}

	public int getEfficiency() {
		return efficiency;
	}

	public void setEfficiency(int efficiency) {
		this.efficiency = efficiency;
	}

	@Override
	public String toString() {
		return "Comment [id=" + id + ", nickName=" + nickName + ", avatar=" + avatar
				+ ", content=" + content + ", createTime=" + createTime + ", score=" + score
				+ ", quality=" + quality + ", attitude=" + attitude + ", efficiency=" + efficiency + "]";
	}

}
