/*
 * Lists donation products as rows with an icon, a title and the product description, and sends a
 * row tap to the billing listener given at construction. The whole list is replaced through
 * submitList, which copies the products and rebinds every row. Each holder takes the listener from
 * its adapter.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.billing.ProductInfo
import app.scan.AppConstants
import app.ui.ClickHandler
import app.ui.main.BillingConfig
import com.cyroro.materialpods.R
import app.binding.IconTextRowBinding

class PurchaseAdapter(private val purchaseListener: BillingConfig) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items  = ArrayList<ProductInfo>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val purchaseHolder = viewHolder as PurchaseHolder
        val productInfo = items[position]
        val binding = purchaseHolder.binding
        binding.root.setOnClickListener(ClickHandler(purchaseHolder.listener, 3, productInfo))

        val skus = AppConstants.skus
        val sku = productInfo.sku
        // Known SKUs map to pizza, cake or coffee art, and any other SKU falls back to the pizza
        // icon; the title below follows the same mapping.
        binding.icon.setImageResource(
            if(sku == "sku_one_dollar") R.mipmap.donate_pizza
            else if(sku == "sku_two_dollars") R.mipmap.donate_cake
            else if(sku == "sku_five_dollars") R.mipmap.donate_coffee
            else R.mipmap.donate_pizza)

        val title = if(sku == "sku_one_dollar") R.string.purchase_item_pizza_title
        else if(sku == "sku_two_dollars") R.string.purchase_item_cake_title
        else if(sku == "sku_five_dollars") R.string.purchase_item_coffee_title
        else R.string.purchase_item_pizza_title

        binding.titleText.setText(binding.root.context.getString(title))
        binding.subtitleText.setText(productInfo.description)
    }

    fun submitList(products: List<ProductInfo>) {
        // Copying keeps later changes to the caller's list from reaching the adapter without a
        // notify.
        items = ArrayList(products)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return PurchaseHolder(this, IconTextRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    class PurchaseHolder(adapter: PurchaseAdapter, val binding: IconTextRowBinding) : RecyclerView.ViewHolder(binding.root) {
        val listener = adapter.purchaseListener
    }
}
