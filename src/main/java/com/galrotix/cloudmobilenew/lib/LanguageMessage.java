/*
 * Pairs a language with a message text, both required non-null at construction, and gives the pair
 * value equality over both fields so it can serve as a set element or map key.
 */
package com.galrotix.cloudmobilenew.lib;

/**
 * 与语言相关的消息内容，用于定义多语言的消息内容
 * 
 */
public class LanguageMessage
{

	/**
	 * 语言
	 */
	String language;

	/**
	 * 消息内容
	 */
	String message;

	/**
	 * 构造函数
	 * 
	 * @param language 语言
	 * @param message 消息内容
	 */
	LanguageMessage(String language, String message)
	{
		// These null checks let equals and hashCode call methods on both fields directly without
		// guarding against null.
		if (language == null)
		{
			throw new NullPointerException("Language cannot be null.");
		}
		if (message == null)
		{
			throw new NullPointerException("Message cannot be null.");
		}
		this.language = language;
		this.message = message;
	}

	/**
	 * 获取语言
	 * 
	 * @return 语言
	 */
	public String getLanguage()
	{
		return this.language;
	}

	/**
	 * 获取消息内容
	 * 
	 * @return 消息内容
	 */
	public String getMessage()
	{
		return this.message;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass instead of using instanceof means a subclass instance is never equal
		// to a plain LanguageMessage, even with the same field values.
		if (getClass() != obj.getClass())
			return false;
		LanguageMessage otherObj = (LanguageMessage) obj;
		if (!this.language.equals(otherObj.language)
				|| !this.message.equals(otherObj.message))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Worked example: a language hash of 1 and a message hash of 2 give (31 + 1) * 31 + 2 =
		// 994.
		int result = 31 + this.language.hashCode();
		result = 31 * result + this.message.hashCode();
		return result;
	}

}
