/*
 * Abstract action that callers run once a login check has passed.
 */
package com.obletec.bplusc.login;

/**
 * 登录检查通过后执行的任务
 */
public abstract class LoginCheckTask {

	public abstract void execute();
}
