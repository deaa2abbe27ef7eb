/*
 * Holds a sellable product as a Room row, a Parcelable passed between Android components and the
 * source of its basket price. An instance comes from Room, from a Parcel, from a BasketItem that
 * gives only ids and amounts, or as a deep copy of another Product. The price getter and
 * getPriceForQuantity add productPrice, modifier prices and container prices, then cut the sum by
 * discountValue percent when isDiscount holds. The companion helpers compare two products, or copy
 * modifier amounts from one to the other, by matching ids. writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.galmevio.shifu.domain.model.shifu

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.galmevio.shifu.data.dbSQL.impl.BasketDataBase
import com.galmevio.shifu.data.net.api.firebaseAPI.review.entities.AverageReviews
import com.galmevio.shifu.data.room.converters.DescriptionConverter
import com.galmevio.shifu.data.room.converters.MeasureConverter
import com.galmevio.shifu.view.utils.TimeParser
import com.galmevio.shifu.view.utils.constants.Constants
import com.galmevio.shifu.view.utils.constants.Labels

@Entity(tableName = "products")
open class Product() : Parcelable {

    /**
     * Double.MAX_VALUE marks that no leftover figure is set, which is what hasStorageLeftovers
     * checks.
     */
    var storageLeftovers = Double.MAX_VALUE

    var amount: Int = 0

    /**
     * Divides the total in getPriceForQuantity, so it must not be zero.
     */
    var quantityForPrice: Int = 1

    /**
     * increaseQuantity and decreaseQuantity change amount by this step, with minQuantity as the
     * floor.
     */
    var quantityStep: Int = 1

    var minQuantity: Int = 1

    @TypeConverters(MeasureConverter::class)
    var measureUnit: MeasureUnit = MeasureUnit.SERVING

    var modifiersQuantityAsQuantity: Boolean = true

    @TypeConverters(DescriptionConverter::class)
    var description: ArrayList<String>? = ArrayList()

    var name: String = ""

    var photo: String? = null

    var productPrice: Double = 0.0

    /**
     * Every constructor except the no-arg one sets it; reading it before it is set throws
     * UninitializedPropertyAccessException.
     */
    @PrimaryKey
    lateinit var id: String

    var article: String? = null

    @Ignore
    var modifiers: ArrayList<ProductModifier> = ArrayList()

    @Ignore
    var groupModifiers: ArrayList<ProductGroupModifier> = ArrayList()

    var categoryId: String? = null

    @Ignore
    var productVariants: ArrayList<Product> = ArrayList()

    @Ignore
    var isCheck: Boolean = false

    var spots: Int = 0

    var order: Int = 0

    var categoryName: String? = null

    /**
     * Set only through setDiscount, the copy constructor and the Parcel constructor, and it is one
     * of the conditions checked by isDiscount.
     */
    @Ignore
    private var isDiscountValue: Boolean = false

    @Ignore
    private var timerCheck: Boolean = false

    var endDate: String? = null

    @Ignore
    var isWishCheck: Boolean = false

    var promotionId: Int = 0

    /**
     * Used as a percent: the price getter subtracts discountValue * price / 100, so 20 on a price
     * of 50 gives 40. When a program is set, the getter ignores the stored field and returns
     * (productPrice + modifiers) / programDiscount * 100; for example 40 + 10 with programDiscount
     * 200 gives 25.
     */
    var discountValue: Double = 0.0
        get() {
            if (programId.isNotEmpty() && programDiscount > 0.0) {
                return (productPrice + getModifiersPrice()) / programDiscount * 100
            }
            return field
        }

    var orderSort: Int = 0

    @Ignore
    var labels: List<String>? = null

    var weight: Double = 0.0

    /**
     * For MILLILITER the getter derives volume from amount, so amount 500 gives 0.5. Other units
     * return the stored field.
     */
    var volume: Double = 0.0
        get() {
            if (measureUnit == MeasureUnit.MILLILITER) {
                return amount.toDouble() / 1000
            }
            return field
        }

    var needContainer: Boolean = false

    /**
     * Counted per unit, and getNeedAwardsCountForQuantity multiplies it by amount.
     */
    @Ignore
    var needAwardsCount: Int = 0

    @Ignore
    var containers: ArrayList<Product> = ArrayList()

    @Ignore
    var programDiscount: Double = 0.0

    @Ignore
    var programId: String = ""

    @Ignore
    var isChangeable: Boolean = true

    @Ignore
    var averageReviews: AverageReviews = AverageReviews()

    var visible: Boolean = true

    /**
     * Reads fields in exactly the order writeToParcel writes them. name, id, the article slot and
     * programId are unwrapped with !!, so a null in any of them throws. measureUnit is restored by
     * ordinal, so reordering MeasureUnit changes what older parcels decode to.
     */
    @Ignore
    constructor(parcel: Parcel) : this() {
        amount = parcel.readInt()
        quantityForPrice = parcel.readInt()
        quantityStep = parcel.readInt()
        minQuantity = parcel.readInt()
        measureUnit = MeasureUnit.values()[parcel.readInt()]
        modifiersQuantityAsQuantity = parcel.readByte() != 0.toByte()
        description = parcel.createStringArrayList()
        name = parcel.readString()!!
        photo = parcel.readString()
        productPrice = parcel.readDouble()
        id = parcel.readString()!!
        // "-1" stands for a missing article
        val articleRead = parcel.readString()!!
        article = if (articleRead == "-1") null else articleRead
        categoryId = parcel.readString()
        isCheck = parcel.readByte() != 0.toByte()
        spots = parcel.readInt()
        order = parcel.readInt()
        categoryName = parcel.readString()
        isDiscountValue = parcel.readByte() != 0.toByte()
        timerCheck = parcel.readByte() != 0.toByte()
        endDate = parcel.readString()
        isWishCheck = parcel.readByte() != 0.toByte()
        promotionId = parcel.readInt()
        discountValue = parcel.readDouble()
        orderSort = parcel.readInt()
        storageLeftovers = parcel.readDouble()
        weight = parcel.readDouble()
        volume = parcel.readDouble()
        needContainer = parcel.readByte() != 0.toByte()
        programDiscount = parcel.readDouble()
        programId = parcel.readString()!!
        averageReviews = parcel.readParcelable(AverageReviews::class.java.classLoader)!!
        modifiers = parcel.readArrayList(ProductModifier::class.java.classLoader) as ArrayList<ProductModifier>
        groupModifiers =
            parcel.readArrayList(ProductGroupModifier::class.java.classLoader) as ArrayList<ProductGroupModifier>
        productVariants =
            parcel.readArrayList(Product::class.java.classLoader) as ArrayList<Product>
        containers =
            parcel.readArrayList(Product::class.java.classLoader) as ArrayList<Product>
    }

    /**
     * Modifiers here get an empty name and zero price, so price counts nothing for them until they
     * are filled in. Modifiers with the group id CONTAINER_GROUP_ID become containers. Those
     * without a group id become plain modifiers. All others are collected under a group per
     * groupId.
     */
    @Ignore
    constructor(item: BasketDataBase.BasketItem) : this() {
        id = item.id
        amount = item.count
        item.modifiers.forEach {
            when (it.groupId) {
                BasketDataBase.BasketItem.CONTAINER_GROUP_ID -> {
                    containers.add(
                        Product().apply {
                            id = it.modifierId
                            amount = it.amount
                        }
                    )
                }

                null -> {
                    modifiers.add(
                        ProductModifier(
                            modifierId = it.modifierId,
                            name = "",
                            price = 0.0,
                        ).apply {
                            amount = it.amount
                        }
                    )
                }

                else -> {
                    // Items that share a groupId end up in one group. For example, two items with
                    // groupId "g" give a single group holding both modifiers.
                    val groupModifier = groupModifiers.firstOrNull { group ->
                        group.modifierId == it.groupId
                    }
                    val modifier = ProductModifier(
                        modifierId = it.modifierId,
                        name = "",
                        price = 0.0,
                    ).apply {
                        amount = it.amount
                    }
                    if (groupModifier != null) {
                        groupModifier.modifiers.add(modifier)
                    } else {
                        groupModifiers.add(
                            ProductGroupModifier(
                                modifierId = it.groupId!!,
                                modifiers = mutableListOf(modifier)
                            )
                        )
                    }
                }
            }
        }
    }

    @Ignore
    constructor(product: Product) : this() {
        amount = product.amount
        quantityForPrice = product.quantityForPrice
        quantityStep = product.quantityStep
        minQuantity = product.minQuantity
        measureUnit = product.measureUnit
        modifiersQuantityAsQuantity = product.modifiersQuantityAsQuantity
        description = product.description
        name = product.name
        photo = product.photo
        productPrice = product.productPrice
        id = product.id
        article = product.article
        categoryId = product.categoryId
        isCheck = product.isCheck
        spots = product.spots
        order = product.order
        categoryName = product.categoryName
        isDiscountValue = product.isDiscountValue
        timerCheck = product.timerCheck
        endDate = product.endDate
        isWishCheck = product.isWishCheck
        promotionId = product.promotionId
        // Reads through the getter, so a program-derived value is stored in the copy's field.
        discountValue = product.discountValue
        averageReviews = product.averageReviews
        orderSort = product.orderSort
        storageLeftovers = product.storageLeftovers
        weight = product.weight
        volume = product.volume
        needContainer = product.needContainer
        programDiscount = product.programDiscount
        programId = product.programId
        product.modifiers.forEach {
            this.modifiers.add(ProductModifier(it))
        }
        product.groupModifiers.forEach {
            this.groupModifiers.add(ProductGroupModifier(it))
        }
        product.productVariants.forEach {
            this.productVariants.add(Product(it))
        }
        product.containers.forEach {
            this.containers.add(Product(it))
        }
    }


    @Ignore
    fun hasStorageLeftovers(): Boolean {
        return storageLeftovers != Double.MAX_VALUE
    }

    @Ignore
    private fun getModifiersPrice(): Double {
        var price = 0.0
        groupModifiers.forEach {
            it.modifiers.forEach { modifier ->
                price += modifier.price * modifier.amount
            }
        }
        modifiers.forEach {
            price += it.price * it.amount
        }
        return price
    }

    /**
     * Uses each container's own price getter, so a container's modifiers and discount count too. A
     * container built from a BasketItem has productPrice 0 and adds 0.
     */
    private fun getContainersPrice(): Double {
        var price = 0.0
        containers.forEach {
            price += it.price * it.amount
        }
        return price
    }

    @get:Ignore
    @set:Ignore
    var price: Double
        get() {
            val price = productPrice + getModifiersPrice() + getContainersPrice()
            return if (isDiscount()) (price - discountValue * price / 100) else price
        }
        set(value) {
            productPrice = value
        }

    @Ignore
    fun getPriceForQuantity(): Double {
        // The discount is cut from each part on its own, so the sum is the same as cutting it once
        // from the total.
        val singleProductPrice = if (isDiscount()) {
            productPrice - discountValue * productPrice / 100
        } else {
            productPrice
        }
        val singleModifiersPrice = if (isDiscount()) {
            (getModifiersPrice() - getModifiersPrice() * discountValue / 100)
        } else {
            getModifiersPrice()
        }
        val singleContainersPrice = if (isDiscount()) {
            getContainersPrice() - getContainersPrice() * discountValue / 100
        } else {
            getContainersPrice()
        }
        // With modifiersQuantityAsQuantity false, modifiers are charged once rather than per unit.
        // Containers are always added once, whatever the amount. For example, product 50,
        // modifiers 10, amount 3 and quantityForPrice 1 give 180 when true and 160 when false.
        // After the rounding below, 12.3456789 becomes 12.35.
        val totalPrice = if (modifiersQuantityAsQuantity) {
            (singleProductPrice + singleModifiersPrice) * amount / quantityForPrice
        } else {
            singleProductPrice * amount / quantityForPrice + singleModifiersPrice
        } + singleContainersPrice

        // truncate to five decimals, then round up to whole cents
        return Math.ceil((totalPrice * 100000).toLong().toDouble() / 1000) / 100
    }

    @Ignore
    fun getNeedAwardsCountForQuantity(): Int {
        return needAwardsCount * amount
    }

    @get:Ignore
    val needAwards: Boolean
        get() = needAwardsCount > 0

    @get:Ignore
    @set:Ignore
    @Deprecated(message = "Use id", ReplaceWith("id"))
    var idProduct: String?
        get() = id
        set(value) {
            id = value!!
        }

    fun setDiscount(value: Boolean) {
        isDiscountValue = value
    }

    fun isDiscount(): Boolean {
        // All three conditions must hold. A null endDate means the discount does not expire;
        // otherwise the discount counts while TimeParser.getMillisecondsBetween(endDate) is zero
        // or more.
        return isDiscountValue && discountValue > 0 && (endDate == null || TimeParser.getMillisecondsBetween(
            endDate!!
        ) >= 0)
    }

    @Ignore
    fun setDiscountValue(discountValue: String) {
        // Text that does not parse, such as "abc", sets 0.0, which makes isDiscount false. When a
        // program is active, the getter still overrides this stored value.
        this.discountValue = discountValue.toDoubleOrNull() ?: 0.0
    }

    @Ignore
    fun hasModifications(): Boolean {
        val hiddenModifiers =
            Constants.instance.hiddenModifierGroups
        // The test is true when the hidden list is null or does not contain the group's id.
        val hasNotHiddenGroupId =
            groupModifiers.any { groupModifier -> hiddenModifiers?.none { groupModifier.modifierId == it } != false }

        val hasNotHiddenModifierInGroup = groupModifiers
            .any { groupModifier -> !groupModifier.hidden }

        // The two checks are made separately, so they may be met by different groups. With no
        // groups at all, both are false.
        val notHidden = hasNotHiddenGroupId && hasNotHiddenModifierInGroup
        // Any container, plain modifier or variant is enough on its own.
        return containers.isNotEmpty() || modifiers.isNotEmpty() || notHidden || productVariants.isNotEmpty()
    }

    @Ignore
    fun increaseQuantity() {
        // Starting from 0, the first step jumps straight to minQuantity. With minQuantity 2 and
        // quantityStep 1, amount goes 0, 2, 3.
        amount = if (amount == 0) {
            minQuantity
        } else {
            amount + quantityStep
        }
    }

    @Ignore
    fun decreaseQuantity() {
        // A step that would go below minQuantity drops amount to 0. With minQuantity 2 and
        // quantityStep 1, amount goes 3, 2, 0.
        amount = if (amount - quantityStep < minQuantity) {
            0
        } else {
            amount - quantityStep
        }
    }

    @Ignore
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the Parcel constructor. labels, needAwardsCount, isChangeable
        // and visible are not written, so they come back as defaults.
        parcel.writeInt(amount)
        parcel.writeInt(quantityForPrice)
        parcel.writeInt(quantityStep)
        parcel.writeInt(minQuantity)
        parcel.writeInt(measureUnit.ordinal)
        parcel.writeByte((if (modifiersQuantityAsQuantity) 1 else 0).toByte())
        parcel.writeStringList(description)
        parcel.writeString(name)
        parcel.writeString(photo)
        parcel.writeDouble(productPrice)
        parcel.writeString(id)
        // A null article is written as "-1" because the reader unwraps this slot with !!.
        parcel.writeString(article ?: "-1")
        parcel.writeString(categoryId)
        parcel.writeByte((if (isCheck) 1 else 0).toByte())
        parcel.writeInt(spots)
        parcel.writeInt(order)
        parcel.writeString(categoryName)
        parcel.writeByte((if (isDiscountValue) 1 else 0).toByte())
        parcel.writeByte((if (timerCheck) 1 else 0).toByte())
        parcel.writeString(endDate)
        parcel.writeByte((if (isWishCheck) 1 else 0).toByte())
        parcel.writeInt(promotionId)
        parcel.writeDouble(discountValue)
        parcel.writeInt(orderSort)
        parcel.writeDouble(storageLeftovers)
        parcel.writeDouble(weight)
        // discountValue and volume above are written through their getters, so derived values are
        // sent as plain numbers.
        parcel.writeDouble(volume)
        parcel.writeByte((if (needContainer) 1 else 0).toByte())
        parcel.writeDouble(programDiscount)
        parcel.writeString(programId)
        parcel.writeParcelable(averageReviews, 0)
        parcel.writeList(modifiers)
        parcel.writeList(groupModifiers)
        parcel.writeList(productVariants)
        parcel.writeList(containers)
    }

    @Ignore
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @SuppressLint("ParcelCreator")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Product> {
            override fun createFromParcel(parcel: Parcel): Product {
                return Product(parcel)
            }

            override fun newArray(size: Int): Array<Product?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Works on product in place and returns it. The ids must match, or
         * IllegalArgumentException is thrown. Every modifier and container amount in product is
         * first set to 0, then amounts are copied from clonedProduct for entries matched by id.
         * Entries with no match are skipped and stay at 0.
         */
        fun cloneModifiersCounts(clonedProduct: Product, product: Product): Product {
            if (product.id != clonedProduct.id) {
                throw IllegalArgumentException()
            }

            product.groupModifiers.forEach {
                it.modifiers.forEach { modifier ->
                    modifier.amount = 0
                }
            }
            product.modifiers.forEach {
                it.amount = 0
            }
            product.containers.forEach {
                it.amount = 0
            }
            clonedProduct.groupModifiers.forEach {
                it.modifiers.forEach { modifier ->
                    product.groupModifiers.find { groupModifier ->
                        groupModifier.modifierId == it.modifierId
                    }?.modifiers?.find { innerModifier ->
                        innerModifier.modifierId == modifier.modifierId
                    }?.amount = modifier.amount
                }
            }
            clonedProduct.modifiers.forEach {
                product.modifiers.find { modifier ->
                    modifier.modifierId == it.modifierId
                }?.amount = it.amount
            }
            clonedProduct.containers.forEach {
                product.containers.find { innerContainer ->
                    innerContainer.idProduct == it.idProduct
                }?.amount = it.amount
            }

            return product
        }

        /**
         * Compares by position, so the same modifiers in a different order count as different.
         * Containers and product variants are not compared.
         */
        fun areProductsSame(productInBasket: Product, product: Product): Boolean {
            if (productInBasket.idProduct != product.idProduct) {
                return false
            }
            if (productInBasket.groupModifiers.size != product.groupModifiers.size) {
                return false
            }
            if (productInBasket.modifiers.size != product.modifiers.size) {
                return false
            }

            productInBasket.groupModifiers.forEachIndexed { index, group ->
                product.groupModifiers[index].apply {
                    if (group.modifierId != this.modifierId ||
                        group.modifiers.size != this.modifiers.size
                    ) {
                        return false
                    }
                    // The group sizes were already found equal above, so indexing into the other
                    // group's modifiers stays in range.
                    group.modifiers.forEachIndexed { innerIndex, innerModifier ->
                        this.modifiers[innerIndex].apply {
                            if (innerModifier.amount != this.amount || innerModifier.modifierId != this.modifierId) {
                                return false
                            }
                        }
                    }
                }
            }
            // The size check above keeps this index inside product.modifiers.
            productInBasket.modifiers.forEachIndexed { index, modifier ->
                product.modifiers[index].apply {
                    if (modifier.modifierId != this.modifierId ||
                        modifier.amount != this.amount
                    ) {
                        return false
                    }
                }
            }
            return true
        }
    }
}
