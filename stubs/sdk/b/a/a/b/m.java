package sdk.b.a.a.b;

/** Stand-in for the push SDK's feedback record (m): appid, app key, message id, task id and address. */
public class m {
	private String appId, appKey, messageId, taskId, address;

	public void a(String appId) {
		this.appId = appId;
	}

	public void f(String appKey) {
		this.appKey = appKey;
	}

	public void c(String messageId) {
		this.messageId = messageId;
	}

	public void d(String taskId) {
		this.taskId = taskId;
	}

	public void e(String address) {
		this.address = address;
	}

	@Override
	public String toString() {
		return appId + "," + appKey + "," + messageId + "," + taskId + "," + address;
	}
}
