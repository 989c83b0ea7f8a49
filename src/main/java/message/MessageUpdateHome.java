package message;

/**
 * @Description: 主页更新消息
 */
public class MessageUpdateHome {
}
