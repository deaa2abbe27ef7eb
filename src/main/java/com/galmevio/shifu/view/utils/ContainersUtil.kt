/*
 * Works out which containers, and how many of each, hold a given volume at the lowest total price,
 * and writes the counts into each Product's amount. calculateContainers zeroes every amount, maps
 * volume to price and asks calculateForVolume for a list of chosen containers. calculateForVolume
 * either repeats the cheapest-per-unit container when it divides the volume exactly, or splits the
 * volume into equal steps and lets calculateForPart list exact fills for each step. Each chosen
 * entry adds one to the amount of the first product with that volume and price.
 */
package com.galmevio.shifu.view.utils

import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.domain.model.shifu.Product

class ContainersUtil {

    companion object {
        fun calculateContainers(
            volume: Double,
            containers: List<Product>
        ) {
            containers.forEach {
                it.amount = 0
            }
            AppLogger.log(volume)
            AppLogger.asJson(containers)
            // toMap keeps the last price for a repeated volume, so products that share a volume
            // collapse into one entry.
            val containersData = containers.map { it.volume to it.price }.toMap()
            calculateForVolume(
                containersData, volume
            )?.forEach { item ->
                containers.find { it.volume == item.key && it.price == item.value }?.let {
                    it.amount = it.amount + 1
                }
            }
        }

        private fun calculateForVolume(
            containersData: Map<Double, Double>,
            volume: Double
        ): MutableList<Map.Entry<Double, Double>>? {
            val result = mutableListOf<Map.Entry<Double, Double>>()

            //избавляемся от контейнеров нулевого объема
            val containersDataFiltered = containersData.filterKeys { it > 0 }

            // Picks the lowest price per unit of volume; for example, 0.5 at 30 (60 per unit)
            // beats 1.0 at 70, and a volume of 2.0 then returns that entry four times.
            containersDataFiltered
                .minBy { it.value / it.key }.let { entry ->
                    if (entry != null && volume % entry.key == 0.0) {
                        //делится без остатка, просто всматериваем в результат
                        return ((volume / entry.key).toInt())
                            .let { times ->
                                mutableListOf<Map.Entry<Double, Double>>().apply {
                                    repeat(times) {
                                        add(entry)
                                    }
                                }
                            }
                    }
                }


            //ищем шаг с которым будем подбирать контейнеры
            //шаг почти всегда равен обьему максимального контейнера
            val maxStep = containersData.maxBy { it.key }?.key ?: 0.0

            //цикл вычисляет наименьший остаток от деления обема на шаг,
            //для того чтоб враз убрать все остатки
            //шаг прибаляем до тех пор пока возможно из имеющихся контейнеров его разбить,
            //по максимуму
            var step = maxStep
            // Grows step by maxStep until every positive volume divides it: keys 0.5 and 0.75
            // leave a remainder of 0.25 at 0.75, then give 1.5. After 1000 tries step becomes
            // Double.MAX_VALUE, so the whole volume is one part. With no containers, step stays 0
            // and the result is empty.
            var i = 0
            while (true) {
                val hasRemainder =
                    containersDataFiltered.filter {
                        step % it.key != 0.0
                    }.isNotEmpty()

                if (hasRemainder) {
                    step += maxStep
                } else {
                    break
                }

                if (i == 1000) {
                    step = Double.MAX_VALUE
                    break
                }
                i += 1
            }

            var remain = volume
            // Each pass fills one step, or the last smaller remainder, with the cheapest exact
            // combination. A part with no exact combination adds nothing, and remain still drops
            // by step.
            while (remain > 0 && step > 0) {
                val list =
                    if (remain > step) calculateForPart(containersDataFiltered, step) else
                        calculateForPart(containersDataFiltered, remain)
                list.minBy { it.sumByDouble { cont -> cont.value } }?.let {
                    result.addAll(it)
                }
                remain -= step
            }
            return result
        }

        private fun calculateForPart(
            containersData: Map<Double, Double>,
            volume: Double
        ): MutableList<MutableList<Map.Entry<Double, Double>>> {
            val result = mutableListOf<MutableList<Map.Entry<Double, Double>>>()

            // Depth-first search over ordered sequences. A sequence below the target recurses, an
            // exact one is kept and a larger one is dropped, so both [0.5, 1.0] and [1.0, 0.5]
            // appear for 1.5.
            fun collect(arr: MutableList<Map.Entry<Double, Double>>) {
                //избавляемся от контейнеров нулевого объема
                val containersDataFiltered = containersData.filterKeys { it > 0 }

                for (mapEntry in containersDataFiltered) {
                    val nextArr = mutableListOf<Map.Entry<Double, Double>>()
                    nextArr.addAll(arr)
                    nextArr.add(mapEntry)
                    val sum = nextArr.sumByDouble {
                        it.key
                    }

                    when {
                        sum < volume -> {
                            collect(nextArr)
                        }
                        sum == volume -> {
                            result.add(nextArr)
                        }
                        else -> {
                        }
                    }
                }
            }
            collect(mutableListOf())

            return result
        }
    }

}
