/*
 * Holds a single goods name, fixed by the constructor; the class is final and has no setter, so
 * the name never changes after construction.
 */
package cn.fenrator.dcb.usercenter.model;

/**
 * description ： Goods
 */
public final class Goods {
    private String name = "";

    public Goods(String name) {
        this.name = name;
    }

    /**
     * 商品名称
     * @return 商品名称
     */
    public String getName() {
        return name;
    }
}
