package cn.obnetia.entity;

/**
 * 实体类（父类）<br>
 */
public class Entity {
}
