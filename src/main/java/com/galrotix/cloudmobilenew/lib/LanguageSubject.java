/*
 * Pairs a language with a subject text, both required non-null, and compares pairs by value; with
 * no getters, only same-package code reads the fields.
 */
package com.galrotix.cloudmobilenew.lib;

/**
 * 与语言相关的消息主题
 * 
 */

public class LanguageSubject
{
	/**
	 * 语言
	 */
	String language;

	/**
	 * 消息主题
	 */
	String subject;

	/**
	 * 构造函数
	 * 
	 * @param language 语言
	 *           
	 * @param subject 消息主题
	 */
	LanguageSubject(String language, String subject)
	{
		// Rejecting null here is what lets equals and hashCode dereference both fields
		// unconditionally.
		if (language == null)
		{
			throw new NullPointerException("Language cannot be null.");
		}
		if (subject == null)
		{
			throw new NullPointerException("Subject cannot be null.");
		}
		this.language = language;
		this.subject = subject;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		LanguageSubject otherObj = (LanguageSubject) obj;
		if (!this.language.equals(otherObj.language)
				|| !this.subject.equals(otherObj.subject))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Same mixing as LanguageMessage: hashes 1 and 2 yield (31 + 1) * 31 + 2 = 994.
		int result = 31 + this.language.hashCode();
		result = 31 * result + this.subject.hashCode();
		return result;
	}
}
