package cn.quateza.entity;

/**
 * 创建用户后服务器返回的用户凭证
 */
public class UserToken extends BaseEntity{
}
