/*
 * A rule is on only when its online value is exactly "true"; any other value is off.
 */
package cymezo.dorletor.agent.taskhandler.rules;

import cymezo.dorletor.agent.taskhandler.OnlineTaskHandler;

/**
 * 规则开关：在线参数中值为 "true" 的规则生效
 */
public class RuleHandler {
	public static boolean getRule(String name) {
		return "true".equals(OnlineTaskHandler.getOnlineString(name));
	}
}
