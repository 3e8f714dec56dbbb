/*
 * Holds one row of an order-submit list, where itemType says which of three payloads the row
 * carries: a colour option, a section title, or a group of other options. Each payload constructor
 * sets exactly one payload plus the type and leaves the other two null. Readers should therefore
 * pick the getter from itemType rather than test every field.
 */
package com.ixvirio.app.zypd.shop.repository.entity;

import java.util.List;

public class OrderSubmitDetailsEntity {

    private int itemType;
    private ShopDetailEntity.SkuDTO.ColorsDTO colorsDTO;

    private OrderSubmitListTitleDTO orderSubmitListTitleDTO;
    private OrderSubmitOtherDTO othersDTO;

    public OrderSubmitOtherDTO getOthersDTO() {
        return othersDTO;
    }

    public void setOthersDTO(OrderSubmitOtherDTO othersDTO) {
        this.othersDTO = othersDTO;
    }

    /**
     * Sets only the type, so all three payloads stay null until a setter fills one.
     */
    public OrderSubmitDetailsEntity(int itemType) {
        this.itemType = itemType;
    }

    public OrderSubmitDetailsEntity(ShopDetailEntity.SkuDTO.ColorsDTO colorsDTO, int itemType) {
        this.colorsDTO = colorsDTO;
        this.itemType = itemType;
    }

    public OrderSubmitDetailsEntity(OrderSubmitListTitleDTO orderSubmitListTitleDTO, int itemType) {
        this.orderSubmitListTitleDTO = orderSubmitListTitleDTO;
        this.itemType = itemType;
    }

    public OrderSubmitDetailsEntity(OrderSubmitOtherDTO othersDTO, int itemType) {
        this.othersDTO = othersDTO;
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * Changing itemType does not clear or set any payload, so the type and the stored payload can
     * drift apart if this is called alone.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public ShopDetailEntity.SkuDTO.ColorsDTO getColorsDTO() {
        return colorsDTO;
    }

    public void setColorsDTO(ShopDetailEntity.SkuDTO.ColorsDTO colorsDTO) {
        this.colorsDTO = colorsDTO;
    }

    public void setOrderSubmitListTitleDTO(OrderSubmitListTitleDTO orderSubmitListTitleDTO) {
        this.orderSubmitListTitleDTO = orderSubmitListTitleDTO;
    }

    public OrderSubmitListTitleDTO getOrderSubmitListTitleDTO() {
        return orderSubmitListTitleDTO;
    }

    /**
     * Carries only a title string for a heading row.
     */
    public static class OrderSubmitListTitleDTO {
        private String title;

        public OrderSubmitListTitleDTO(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
    /**
     * Wraps a whole list of other-option entries so they fit in one row, while a colour row
     * carries a single ColorsDTO.
     */
    public static class OrderSubmitOtherDTO {
        private List<ShopDetailEntity.SkuDTO.OthersDTO>othersDTOList;

        /**
         * Keeps the caller's list reference, so later changes to that list show through this row.
         */
        public OrderSubmitOtherDTO(List<ShopDetailEntity.SkuDTO.OthersDTO> othersDTOList) {
            this.othersDTOList = othersDTOList;
        }

        public List<ShopDetailEntity.SkuDTO.OthersDTO> getOthersDTOList() {
            return othersDTOList;
        }

        public void setOthersDTOList(List<ShopDetailEntity.SkuDTO.OthersDTO> othersDTOList) {
            this.othersDTOList = othersDTOList;
        }
    }

}
