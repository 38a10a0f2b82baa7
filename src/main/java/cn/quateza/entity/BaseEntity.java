/*
 * Empty Serializable supertype that each entity class extends, adding no members.
 */
package cn.quateza.entity;

import java.io.Serializable;

public class BaseEntity implements Serializable{
}
